/*
 * Opens BluetoothAddressFragment from the About screen, prefilled with the address AboutFragment
 * last showed and wired to a callback that refreshes that screen.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

import dk.telsazo.R;

final class BluetoothAddressClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    BluetoothAddressClickListener(final AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // Show screen for Bluetooth address entry
        final BluetoothAddressFragment addressFragment = new BluetoothAddressFragment();
        // Every setter runs before navigation, because BluetoothAddressFragment reads the title
        // and address in onActivityCreated.
        addressFragment.setManualEntry(true);
        addressFragment.setAddress(fragment.bluetoothAddress);
        addressFragment.setListener(new BluetoothAddressInputListener(this, fragment.getContext()));
        addressFragment.setTitle(fragment.getString(R.string.bluetooth_address));
        fragment.navigateFromChild(addressFragment, true, null);
    }
}
