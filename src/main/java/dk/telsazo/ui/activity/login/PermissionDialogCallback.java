/*
 * OK-button callback of the permission rationale dialog. It requests the permissions that
 * checkPermissions built, through the login activity, with a PermissionResultListener for the
 * outcome, and then dismisses the dialog.
 */
package dk.telsazo.ui.activity.login;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.simplepermission.permissions.Permission;

final class PermissionDialogCallback implements MaterialDialog.SingleButtonCallback {
    final Permission[] permissions;
    final ActivityLogin activity;

    PermissionDialogCallback(ActivityLogin activity, Permission[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(MaterialDialog aldialog, DialogAction whichButton) {
        activity.requestPermissions(new PermissionResultListener(this), this.permissions);
        aldialog.dismiss();
    }
}
