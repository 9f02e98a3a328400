/*
 * Sends the advertised unit random, key index and device address to the server and stores the
 * fast-auth response on the BluetoothCommunicator. It sets reply to true on success and false on
 * failure, and then wakes the connect call waiting on the lock.
 */
package dk.telsazo.manager.bluetooth;

import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.rest.request.CommandRequest;

import java.io.IOException;

import unnamed.RestClient;

/**
 * Task to upload a random part to the server
*/
final class UploadTask implements Runnable {
    final BluetoothCommunicator communicator;
    final byte[] payload;
    final BluetoothDeviceInfo device;
    final int keyIndex;

    UploadTask(BluetoothCommunicator communicator, int keyIndex, byte[] payload, BluetoothDeviceInfo device) {
        this.communicator = communicator;
        this.keyIndex = keyIndex;
        this.payload = payload;
        this.device = device;
    }

    @Override
    public final void run() {
        try {
            CommandRequest innerPayload = new CommandRequest(keyIndex, payload, device.getAddressString());
            // A non-empty data field in this response makes connect choose the FAST open method.
            communicator.response = RestClient.fastAuth(communicator.context, innerPayload);
            synchronized (communicator.lock) {
                communicator.reply = true;
            }
        } catch (IOException|RestException e) {
            synchronized (communicator.lock) {
                // A REST or I/O failure leaves response unchanged and marks the reply as failed.
                communicator.reply = false;
            }
        } finally {
            // The notify is in finally so the waiter wakes after success and after failure.
            synchronized (communicator.lock) {
                communicator.lock.notifyAll();
            }
        }
    }
}
