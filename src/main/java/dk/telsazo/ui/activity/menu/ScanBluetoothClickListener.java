/*
 * Fills the BluetoothAddressFragment's address fields from the address BluetoothHelper reads from
 * the device, or shows a short toast when nothing is read.
 */
package dk.telsazo.ui.activity.menu;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import dk.telsazo.library.bluetooth.BluetoothHelper;

final class ScanBluetoothClickListener implements View.OnClickListener {
    final BluetoothAddressFragment owner;

    ScanBluetoothClickListener(BluetoothAddressFragment bluetoothaddressfragment) {
        owner = bluetoothaddressfragment;
    }

    @Override
    public final void onClick(View view) {
        String s;
        s = BluetoothHelper.readDeviceAddress(owner.getContext());
        // Both null and empty count as no address.
        if (TextUtils.isEmpty(s)) {
            Toast.makeText(owner.getContext(), 0x7f0b00f6, Toast.LENGTH_SHORT).show();
        } else {
            owner.fillParts(s);
        }
    }
}
