/*
 * Close button handler on the failure screen: finishes the whole hosting activity rather than
 * returning to the progress screen.
 */
package dk.telsazo.ui.activity.dfu;

import android.view.View;

final class DfuFailedCloseListener implements View.OnClickListener {
    final DfuFailedFragment fragment;

    DfuFailedCloseListener(DfuFailedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getActivity().finish();
    }
}
