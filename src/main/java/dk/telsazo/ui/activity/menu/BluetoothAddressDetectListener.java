/*
 * Click handler for the detect button on BluetoothAddressFragment; it opens the system device info
 * settings through BluetoothHelper, using the fragment's context at click time.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

import dk.telsazo.library.bluetooth.BluetoothHelper;

final class BluetoothAddressDetectListener implements View.OnClickListener {
    final BluetoothAddressFragment fragment;

    BluetoothAddressDetectListener(final BluetoothAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        BluetoothHelper.openDeviceInfoSettings(fragment.getContext());
    }
}
