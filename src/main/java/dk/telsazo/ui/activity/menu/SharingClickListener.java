/*
 * Opens LockDetailFragment for the detail screen's Address. The button this listener serves is
 * shown only for Bluetooth LE units.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

import unnamed.LockDetailFragment;

final class SharingClickListener implements View.OnClickListener {
    final AddressDetailFragment fragment;

    SharingClickListener(AddressDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LockDetailFragment lockDetailFragment = new LockDetailFragment();
        lockDetailFragment.setAddress(this.fragment.address);
        this.fragment.navigateFromChild(lockDetailFragment, true, null);
    }
}
