/*
 * Opens LockNameFragment for the detail screen's Address, passing the same object through the
 * detail fragment's navigateFromChild.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

import unnamed.LockNameFragment;

final class PermissionsClickListener implements View.OnClickListener {
    final AddressDetailFragment fragment;

    PermissionsClickListener(AddressDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LockNameFragment lockNameFragment = new LockNameFragment();
        lockNameFragment.setAddress(this.fragment.address);
        this.fragment.navigateFromChild(lockNameFragment, true, null);
    }
}
