/*
 * Receives the Android GATT callbacks for one GattConnection and drives it. A successful link
 * starts service discovery. A complete discovery publishes the characteristics and wakes the
 * thread waiting in open. A failed status closes the connection. Read and notification values go
 * to the connection's input stream, write confirmations release the output stream, and a finished
 * descriptor write signals the input stream that is waiting to enable notifications.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.lang.reflect.Method;
import java.util.List;

final class GattCallbackHandler extends BluetoothGattCallback {

    final GattConnection connection;

    /**
     * Counts discovery attempts. It rises on each connect and each cache refresh and is not reset
     * here, so on a first connection it is already 1 when discovery reports, and only one refresh
     * retry fits below the limit of 2.
     */
    private int retryCount;

    GattCallbackHandler(GattConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Any non-success status closes the connection whatever newState is; open then sees
        // connected false and a state of DISCONNECTED.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // status connected
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                connection.connected = true;

                // Discovery of services after successful connect
                retryCount++;
                gatt.discoverServices();

                // status disconnected
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                connection.connected = false;
                connection.close();
            }
        } else {
            connection.connected = false;
            connection.close();
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Drops late results, for example after open timed out and close set the state to
        // DISCONNECTED.
        if (connection.state != GattConnection.STATE_CONNECTING) {
            return;
        }

        if (status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothGattService service = gatt.getService(GattConnection.SERVICE_UUID);

            // special workaround for GATT server caching
            if ((service == null || service.getCharacteristics().size() < 3) && retryCount < 2) {
                retryCount++;
                try {
                    Method refresh = BluetoothGatt.class.getMethod("refresh");
                    if (refresh != null) refresh.invoke(gatt);
                } catch (Exception e) {
                    // refreshing the cache is optional
                }

                // Discover services again
                gatt.discoverServices();

                // no more retries
            } else if (service == null || service.getCharacteristics().size() < 3) {
                connection.close();

                // everything is fine, connection established
            } else {
                List<BluetoothGattCharacteristic> chars = service.getCharacteristics();
                // This is published before the state change under the lock, so open, which reads
                // the state under the same lock, sees this list when it builds the streams.
                GattConnection.characteristics = chars;

                synchronized (connection.lock) {
                    connection.state = GattConnection.STATE_CONNECTED;
                    connection.lock.notifyAll();
                }
            }
        } else {
            // close and, on status 133, reset the adapter
            connection.close();
            if (status == 133) new Thread(new RetryConnectTask(this)).start();
        }
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            connection.inputStream.feed(characteristic);
        } else {
            // A failed read closes the whole connection, and closing the input stream wakes a
            // reader waiting in it.
            connection.close();
        }
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Releases the thread blocked in flush waiting for this confirmation.
            connection.outputStream.finish();
        } else {
            connection.close();
        }
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Notifications arrive here without a read request and take the same feed path as reads.
        connection.inputStream.feed(characteristic);
    }

    @Override
    public final void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // nothing to do on descriptor read
    }

    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Called whatever the status; the stream waiting to enable notifications checks the
        // descriptor value itself.
        connection.inputStream.onEnd();
    }

}
