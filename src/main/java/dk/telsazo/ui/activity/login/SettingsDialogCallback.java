/*
 * OK-button callback of the settings-explanation dialog. It passes the login activity, reached
 * through the permission listener and the rationale callback, to the permission library's call.
 */
package dk.telsazo.ui.activity.login;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class SettingsDialogCallback implements MaterialDialog.SingleButtonCallback {
    final PermissionResultListener parent;

    SettingsDialogCallback(PermissionResultListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(MaterialDialog aldialog, DialogAction whichButton) {
        com.luseen.simplepermission.permissions.d.a(parent.parent.activity);
    }
}
