/*
 * Carries an optional Bluetooth device and a done flag that starts false; markDone switches it on
 * and nothing switches it back.
 */
package dk.telsazo.action;

import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;

public final class BluetoothFlagAction {
    private boolean done;
    private BluetoothDeviceInfo bluetoothUnit;

    /**
     * Leaves the device null.
     */
    public BluetoothFlagAction() {
    }

    public BluetoothFlagAction(BluetoothDeviceInfo bluetoothUnit) {
        this.bluetoothUnit = bluetoothUnit;
    }

    public final BluetoothDeviceInfo getBluetoothUnit() {
        return bluetoothUnit;
    }

    public final boolean isDone() {
        return done;
    }

    public final void markDone() {
        done = true;
    }
}
