/*
 * Negative button of the denied-permission dialog. It casts the fragment's activity to the base
 * activity and calls its back-press handling, rather than finishing the activity.
 */
package dk.telsazo.ui.activity.main.access;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import unnamed.BaseActivity;

final class PermissionDeniedListener implements MaterialDialog.SingleButtonCallback {

    final PermissionResultHandler parent;

    PermissionDeniedListener(PermissionResultHandler handler) {
        this.parent = handler;
    }

    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
        ((BaseActivity) parent.clickHandler.owner.getActivity()).handleBackPress();
    }
}
