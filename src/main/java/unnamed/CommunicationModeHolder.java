/*
 * Keeps one Bluetooth communication mode passed to the constructor, and exposes no accessor for
 * it.
 */
package unnamed;

import dk.telsazo.library.bluetooth.BluetoothCommunicationMode;

public final class CommunicationModeHolder {
    private BluetoothCommunicationMode mode;

    public CommunicationModeHolder(BluetoothCommunicationMode mode) {
        this.mode = mode;
    }
}
