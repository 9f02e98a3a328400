/*
 * Positive button of the permanently-denied dialog. It goes from the result handler to the click
 * handler's owning fragment and passes that fragment's activity to a permission library call.
 */
package dk.telsazo.ui.activity.main.access;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class OpenAppSettingsListener implements MaterialDialog.SingleButtonCallback {

    final PermissionResultHandler parent;

    OpenAppSettingsListener(PermissionResultHandler handler) {
        this.parent = handler;
    }

    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
        com.luseen.simplepermission.permissions.d.a(parent.clickHandler.owner.getActivity());
    }
}
