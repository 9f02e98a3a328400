/*
 * Carries an optional Bluetooth device and an enabled flag that starts false; markDone sets it
 * true and nothing resets it.
 */
package dk.telsazo.action;

import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;

public final class BluetoothStateAction {

    private boolean enabled;
    private BluetoothDeviceInfo deviceInfo;

    public BluetoothStateAction(BluetoothDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Leaves the device null.
     */
    public BluetoothStateAction() {
    }

    public final BluetoothDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void markDone() {
        enabled = true;
    }
}
