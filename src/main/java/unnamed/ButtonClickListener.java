/*
 * Shared click handler for the enabled and disabled choices. The tapped view goes to the fragment,
 * which highlights it and records the choice.
 */
package unnamed;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    final ButtonSettingsFragment fragment;

    ButtonClickListener(ButtonSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setGreyBackground(v);
    }
}
