/*
 * Sends written bytes to the write characteristic in chunks of the configured size and holds each
 * chunk until the write callback confirms it through finish. Unlike GattWriteNoResponseStream, it
 * keeps the characteristic's write type and the caller's chunk size; the buffering and flush logic
 * work the same way.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Output stream writing chunks to the write characteristic and
 * waiting for each write to be confirmed.
 */
public class GattWriteOutputStream extends SendStream {

    private static final String TAG = GattWriteOutputStream.class.getSimpleName();

    private static UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("f6431c20-444d-11e2-990d-0002a5d5c51b");

    private BluetoothGattCharacteristic writeCharacteristic;

    private BluetoothGatt gatt;

    private ByteBufferStream buffer;

    // 1: write completed, 2: writing
    private int writeState = 1;

    private int chunkSize;

    private final Object lock = new Object();

    public GattWriteOutputStream(BluetoothGatt gatt, List<BluetoothGattCharacteristic> chars, int chunkSize) {
        this.gatt = gatt;
        this.chunkSize = chunkSize;
        this.buffer = ByteBufferStream.allocate(chunkSize);

        for (BluetoothGattCharacteristic characteristic : chars) {
            if (characteristic.getUuid().equals(WRITE_CHARACTERISTIC_UUID)) {
                // If the list holds the UUID more than once, the last match wins.
                writeCharacteristic = characteristic;
            }
        }
    }

    @Override
    public final void finish() {
        synchronized (lock) {
            writeState = 1;
            lock.notifyAll();
        }
    }

    @Override
    public void write(int oneByte) throws IOException {

        if (buffer == null) {
            throw new IOException("mBuffer is null, LeOutputStream is not open, or has been already closed");
        }

        buffer.writeByte((byte) (oneByte & 0xFF));

        // With the default chunk size of 90 from GattConnection, 200 bytes go out as two chunks of
        // 90, leaving 20 for flush.
        if (buffer.getPosition() >= chunkSize) {
            flush();
        }
    }

    @Override
    public void flush() throws IOException {
        // An empty buffer sends nothing, so a second flush in a row costs no round trip.
        if (buffer != null && buffer.getPosition() != 0) {
            synchronized (lock) {

                byte[] copy = buffer.getArray();
                byte[] send = new byte[buffer.getPosition()];
                System.arraycopy(copy, 0, send, 0, send.length);

                writeCharacteristic.setValue(send);

                buffer = ByteBufferStream.allocate(chunkSize);

                // finish needs the lock, so it cannot run until wait releases it, and the
                // confirmation cannot arrive unseen.
                writeState = 2;
                gatt.writeCharacteristic(writeCharacteristic);

                try {
                    lock.wait(3000);
                } catch (InterruptedException e) {
                    throw new IOException("writing value interrupted", e);
                }

                // A value still at 2 means the 3000 ms passed or close woke the thread.
                if (writeState != 1) {
                    throw new IOException("value is not written");
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        buffer = null;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

}
