/*
 * Routes the permission result back into the login activity. Granted runs initialize; denied
 * switches the rationale text to the reason warning and asks again. A permanent denial builds and
 * shows the settings dialog: its OK goes to SettingsDialogCallback and its Cancel finishes the
 * activity. The dialog is stored on the activity so checkPermissions shows no rationale over it.
 */
package dk.telsazo.ui.activity.login;

import com.afollestad.materialdialogs.MaterialDialog;

import dk.telsazo.R;
import unnamed.BaseActivity;

final class PermissionResultListener implements BaseActivity.PermissionCallbacks {
    final PermissionDialogCallback parent;

    PermissionResultListener(PermissionDialogCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onGranted() {
        parent.activity.initialize();
    }

    @Override
    public final void onDenied() {
        parent.activity.messageResId = R.string.permission_reason_warning;
        parent.activity.checkPermissions();
    }

    @Override
    public final void onPermanentlyDenied() {
        parent.activity.settingsDialog = new MaterialDialog.Builder(parent.activity).content(R.string.permission_open_settings_explanation)
                .positiveText(android.R.string.ok).negativeText(android.R.string.cancel).onPositive(new SettingsDialogCallback(this)).onNegative(new FinishDialogCallback(this)).build();
        parent.activity.settingsDialog.show();
    }
}
