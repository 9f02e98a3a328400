/*
 * Negative button of the permanently-denied dialog. It reaches the fragment through the result
 * handler and its click handler, and finishes that fragment's activity.
 */
package dk.telsazo.ui.activity.main.access;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class ExitActivityListener implements MaterialDialog.SingleButtonCallback {

    final PermissionResultHandler parent;

    ExitActivityListener(PermissionResultHandler handler) {
        this.parent = handler;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        parent.clickHandler.owner.getActivity().finish();
    }
}
