/*
 * Buffers written bytes and sends them in chunks to the write-no-response characteristic, blocking
 * after each chunk until the write callback calls finish or 3000 ms pass. When the characteristic
 * supports writes without response, the write type is switched and chunks shrink to 20 bytes.
 * writeState is the handshake with the callback thread: 2 while a chunk is in flight, 1 once it is
 * confirmed.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Output stream writing chunks to the write-no-response characteristic.
 * If the characteristic supports writes without response, chunks are
 * limited to 20 bytes.
 */
public class GattWriteNoResponseStream extends SendStream {

    private static final String TAG = GattWriteNoResponseStream.class.getSimpleName();

    protected static UUID WRITE_NO_RESPONSE_UUID = UUID.fromString("f48b6d10-7125-11e7-8cf7-a6006ad3dba0");

    private BluetoothGattCharacteristic writeCharacteristic;

    private BluetoothGatt gatt;

    private ByteBufferStream buffer;

    // 1: write completed, 2: writing
    private int writeState = 1;

    private int chunkSize;

    private final Object lock = new Object();

    public GattWriteNoResponseStream(BluetoothGatt gatt, List<BluetoothGattCharacteristic> chars, int chunkSize) {
        this.gatt = gatt;
        this.chunkSize = chunkSize;

        for (BluetoothGattCharacteristic characteristic : chars) {
            if (characteristic.getUuid().equals(WRITE_NO_RESPONSE_UUID)) {
                writeCharacteristic = characteristic;

                int prop = writeCharacteristic.getProperties();
                if ((prop & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) {
                    writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    // Overrides the configured size; a configured 90 becomes chunks of 20 bytes.
                    this.chunkSize = 20;
                }
            }
        }

        // chunkSize here is the constructor parameter, so this first buffer has the configured
        // capacity even when the field was lowered to 20; write still flushes at the field's
        // limit.
        this.buffer = ByteBufferStream.allocate(chunkSize);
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

        // With chunkSize 20, writing 45 bytes sends two chunks of 20, and the last 5 wait for an
        // explicit flush.
        if (buffer.getPosition() >= chunkSize) {
            flush();
        }
    }

    @Override
    public void flush() throws IOException {
        if (buffer != null && buffer.getPosition() != 0) {
            synchronized (lock) {

                byte[] copy = buffer.getArray();
                byte[] send = new byte[buffer.getPosition()];
                System.arraycopy(copy, 0, send, 0, send.length);

                writeCharacteristic.setValue(send);

                // Replaced before the wait, so the next chunk starts empty whether or not this
                // write is confirmed.
                buffer = ByteBufferStream.allocate(chunkSize);

                writeState = 2;
                gatt.writeCharacteristic(writeCharacteristic);

                try {
                    // Releases the lock while waiting so that finish can run on the callback
                    // thread.
                    lock.wait(3000);
                } catch (InterruptedException e) {
                    throw new IOException("writing value interrupted", e);
                }

                if (writeState != 1) {
                    throw new IOException("value is not written");
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        // A later write then throws, and a flush blocked in its wait wakes, finds writeState still
        // 2 and throws.
        buffer = null;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

}
