/*
 * Positive button of the contacts explanation dialog. It asks the fragment to request contacts
 * permission, with a result handler bound to this click, and then dismisses the dialog.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.simplepermission.permissions.Permission;

final class PermissionClickHandler implements MaterialDialog.SingleButtonCallback {

    final AccessFragment owner;
    /**
     * The button that was clicked, kept so that a later grant or retry can route to the listener
     * method matching its id.
     */
    final View anchorView;

    PermissionClickHandler(AccessFragment fragment, View view) {
        this.owner = fragment;
        this.anchorView = view;
    }

    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
        owner.requestPermissions(new PermissionResultHandler(this),
                new Permission[]{Permission.READ_CONTACTS});
        dialog.dismiss();
    }
}
