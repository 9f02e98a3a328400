package dk.telsazo.event.registration;

import android.bluetooth.BluetoothDevice;

import dk.telsazo.library.model.Address;

/**
 * A door unit was registered; token is the packet exchange token that the server accepted.
 */
public final class DoorUnitRegisteredEvent {
    private final BluetoothDevice device;
    private final String token;
    private final Address address;

    public DoorUnitRegisteredEvent(BluetoothDevice device, String token, Address address) {
        this.device = device;
        this.token = token;
        this.address = address;
    }
}
