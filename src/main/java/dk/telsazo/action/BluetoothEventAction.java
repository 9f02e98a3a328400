/*
 * Copies the device, unit configuration, success result and count out of a BluetoothAccessEvent
 * and adds a caller-supplied flag, so these values travel on without the event.
 */
package dk.telsazo.action;

import dk.telsazo.event.access.BluetoothAccessEvent;
import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;
import dk.telsazo.library.model.UnitConfig;

public final class BluetoothEventAction {

    private boolean flag;
    private final BluetoothDeviceInfo bluetoothUnit;
    private int count;
    private final UnitConfig unit;
    private final boolean success;

    /**
     * Rejects a null event with IllegalArgumentException before any field is set; otherwise each
     * field takes the event's value at this moment.
     */
    public BluetoothEventAction(BluetoothAccessEvent event, boolean flag) {

        if (event == null) {
            throw new IllegalArgumentException("event can not be null");
        }

        this.flag = flag;
        this.count = event.getCount();
        this.bluetoothUnit = event.getBluetoothUnit();
        this.unit = event.getUnitMode();
        this.success = event.isSuccess();
    }

    public final boolean isFlag() {
        return flag;
    }

    public final BluetoothDeviceInfo getBluetoothUnit() {
        return bluetoothUnit;
    }

    public final UnitConfig getUnit() {
        return unit;
    }

    public final boolean isSuccess() {
        return success;
    }
}
