/*
 * Positive-button handler of the contacts permission dialog. It asks the fragment to request
 * READ_CONTACTS, with ContactsPermissionCallback receiving the outcome, and then closes the
 * dialog. The callback holds this listener to reach the fragment.
 */
package unnamed;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.simplepermission.permissions.Permission;

final class ContactsPermissionDialogListener implements MaterialDialog.SingleButtonCallback {
    final UsersFragment fragment;

    ContactsPermissionDialogListener(UsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        fragment.requestPermissions(new ContactsPermissionCallback(this),
                new Permission[]{Permission.READ_CONTACTS});
        dialog.dismiss();
    }
}
