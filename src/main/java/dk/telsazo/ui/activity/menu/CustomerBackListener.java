/*
 * Back button handler for CustomerInfoFragment; it triggers the activity's normal back handling.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

final class CustomerBackListener implements View.OnClickListener {
    final CustomerInfoFragment fragment;

    CustomerBackListener(final CustomerInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.getActivity().onBackPressed();
    }
}
