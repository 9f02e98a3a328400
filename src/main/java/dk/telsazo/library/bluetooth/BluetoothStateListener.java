/*
 * Callback notified when the Bluetooth communication state changes for a given device.
 */
package dk.telsazo.library.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothStateListener {

    void onStateChanged(BluetoothCommunicationState state, BluetoothDevice device);
}
