/*
 * Receives the result of the Bluetooth address editor opened from the about screen and refreshes
 * that screen's device name and status.
 */
package dk.telsazo.ui.activity.about;

import android.content.Context;

import dk.telsazo.ui.activity.menu.BluetoothAddressFragment;

final class MenuCallback extends BluetoothAddressFragment.BluetoothAddressCallback {
    final OpenMenuListener owner;


    MenuCallback(OpenMenuListener openMenuListener,Context context) {
        super(context);
        owner = openMenuListener;
    }

    @Override
    public final boolean applyAddress(String unformattedAddress) {
        // The address is stored and the views reloaded only when the base class accepts it. A
        // rejected address leaves the screen unchanged and returns false.
        if (super.applyAddress(unformattedAddress)) {
            owner.activity.deviceAddress = unformattedAddress;
            owner.activity.loadDeviceName();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onFailure() {
        // Reloads so the views show the stored address again.
        owner.activity.loadDeviceName();
    }
}
