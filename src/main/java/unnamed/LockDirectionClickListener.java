/*
 * Shared click handler for the clockwise and counter-clockwise choices. The fragment highlights
 * the tapped one and records it.
 */
package unnamed;

import android.view.View;

final class LockDirectionClickListener implements View.OnClickListener {
    final LockDirectionFragment fragment;

    LockDirectionClickListener(LockDirectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setGreyBackground(v);
    }
}
