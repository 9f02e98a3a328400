/*
 * Negative-button callback of the settings-explanation dialog. It finishes the login activity,
 * reached through the permission result listener and the dialog callback that created it.
 */
package dk.telsazo.ui.activity.login;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class FinishDialogCallback implements MaterialDialog.SingleButtonCallback {
    final PermissionResultListener parent;

    FinishDialogCallback(PermissionResultListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(MaterialDialog aldialog, DialogAction whichButtona) {
        parent.parent.activity.finish();
    }
}
