/*
 * Negative button of the contacts permission explanation dialog. It closes the dialog and then
 * finishes the hosting activity, so declining leaves the screen.
 */
package dk.telsazo.ui.activity.main.access;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class DismissAndExitListener implements MaterialDialog.SingleButtonCallback {

    final AccessFragment fragment;

    DismissAndExitListener(AccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        fragment.getActivity().finish();
    }
}
