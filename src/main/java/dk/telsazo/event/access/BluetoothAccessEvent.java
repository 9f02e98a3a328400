/*
 * Bundles a Bluetooth device, its unit configuration, a success flag and a count, each set once in
 * the constructor. BluetoothEventAction's constructor reads every getter to copy these values, so
 * the two classes must change together.
 */
package dk.telsazo.event.access;

import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;
import dk.telsazo.library.model.UnitConfig;

public final class BluetoothAccessEvent {

    private final BluetoothDeviceInfo bluetoothUnit;
    private final UnitConfig unitMode;
    private final boolean success;
    private int count;

    public BluetoothAccessEvent(BluetoothDeviceInfo bluetoothUnit, UnitConfig umode, boolean success, int count) {
        this.bluetoothUnit = bluetoothUnit;
        this.unitMode = umode;
        this.success = success;
        this.count = count;
    }

    public final BluetoothDeviceInfo getBluetoothUnit() {
        return bluetoothUnit;
    }

    public final UnitConfig getUnitMode() {
        return unitMode;
    }

    public final boolean isSuccess() {
        return success;
    }

    public final int getCount() {
        return count;
    }
}
