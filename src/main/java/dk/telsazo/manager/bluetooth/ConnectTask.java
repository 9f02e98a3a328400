/*
 * Opens the protocol session over the given connector on a worker thread and reports the outcome
 * to the waiting BluetoothCommunicator. On failure it records the error in lastError, and resets
 * the Bluetooth adapter when GATT was used.
 */
package dk.telsazo.manager.bluetooth;

import android.util.Log;

import dk.telsazo.library.bluetooth.BluetoothHelper;

import java.io.IOException;

import unnamed.GattConnection;
import unnamed.ProtocolException;
import unnamed.ProtocolSession2;
import unnamed.ServerClock;
import unnamed.StreamConnection;

/**
 * Task to connect to a device
*/
final class ConnectTask implements Runnable {
    final BluetoothCommunicator communicator;
    final ProtocolSession2 protocol;
    final StreamConnection connector;

    ConnectTask(BluetoothCommunicator communicator, ProtocolSession2 session, StreamConnection connector) {
        this.communicator = communicator;
        this.protocol = session;
        this.connector = connector;
    }

    @Override
    public final void run() {
        try {
            // Uses the phone's Bluetooth address, or a default, and the current server date.
            protocol.open(BluetoothHelper.getBluetoothAddressOrDefault(communicator.context), connector, ServerClock.currentDate());
            synchronized (communicator.lock) {
                communicator.connected = true;
                communicator.lock.notifyAll();
            }
        } catch (ProtocolException|IOException e) {
            Log.e(BluetoothCommunicator.TAG, "Can't connect to device", e);
            // lastError is written before the locked update, so connect sees it once it reads
            // connected.
            communicator.lastError = e;
            // After a failed GATT open, the adapter is reset.
            if (connector instanceof GattConnection) {
                BluetoothHelper.resetAdapter(communicator.context, BluetoothHelper.getAdapter2(communicator.context));
            }
            // Setting false still wakes connect, so its wait ends with the error.
            synchronized (communicator.lock) {
                communicator.connected = false;
                communicator.lock.notifyAll();
            }
        }
    }
}
