/*
 * Receives the result of the contacts permission request started from the users screen. Granted,
 * denied and permanently denied all trigger the same contact load, and each reaches the activity
 * through the dialog listener's fragment.
 */
package unnamed;

import dk.telsazo.manager.ContactManager;

final class ContactsPermissionCallback implements BaseActivity.PermissionCallbacks {
    final ContactsPermissionDialogListener parent;

    ContactsPermissionCallback(ContactsPermissionDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onGranted() {
        ContactManager.getInstance(parent.fragment.getActivity()).loadAllIfLoggedIn();
    }

    @Override
    public void onDenied() {
        ContactManager.getInstance(parent.fragment.getActivity()).loadAllIfLoggedIn();
    }

    @Override
    public void onPermanentlyDenied() {
        ContactManager.getInstance(parent.fragment.getActivity()).loadAllIfLoggedIn();
    }
}
