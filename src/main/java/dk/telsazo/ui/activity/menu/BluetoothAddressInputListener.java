/*
 * Callback used by the About flow: after a save or a failure it refreshes AboutFragment through
 * its owning click listener.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Context;

final class BluetoothAddressInputListener extends BluetoothAddressFragment.BluetoothAddressCallback {
    final BluetoothAddressClickListener owner;

    BluetoothAddressInputListener(final BluetoothAddressClickListener owner, final Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final boolean applyAddress(final String address) {
        if (super.applyAddress(address)) {
            // updateAddress reassigns bluetoothAddress from BluetoothHelper, so this value lasts
            // only until that call; after an empty entry, the detected or saved address takes its
            // place.
            owner.fragment.bluetoothAddress = address;
            owner.fragment.updateAddress();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onFailure() {
        // Refreshes the About display after a failed save, or when the address screen is left with
        // its back button.
        owner.fragment.updateAddress();
    }
}
