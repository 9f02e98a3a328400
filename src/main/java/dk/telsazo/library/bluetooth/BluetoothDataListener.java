/*
 * Callback pair for Bluetooth communication: one method reports a mode change, the other reports a
 * device's rssi and scan record received in a given mode.
 */
package dk.telsazo.library.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothDataListener {

    void onModeChanged(BluetoothCommunicationMode mode);

    void onDataReceived(BluetoothDevice device, int rssi, byte[] scanRecord, BluetoothCommunicationMode mode);
}
