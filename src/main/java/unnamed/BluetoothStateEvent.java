package unnamed;

import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;

/**
 * Carries a device seen in a scan.
 */
public final class BluetoothStateEvent {
    private final BluetoothDeviceInfo device;

    public BluetoothStateEvent(BluetoothDeviceInfo device) {
        this.device = device;
    }

    public final BluetoothDeviceInfo getDevice() {
        return device;
    }
}
