/*
 * Reads framed data by polling. It asks the device for a length characteristic, then reads the
 * data characteristic repeatedly until that many bytes have arrived, and serves them byte by byte.
 * The reading thread issues each request and waits on the lock. The GATT callback thread delivers
 * the value through feed, which updates the counters and wakes it. readState is the handshake
 * between the two: it is set to 2 or 3 before a request and back to 1 by feed, so a wait that ends
 * with any other value means the reply never came.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Input stream that reads the length characteristic and then reads
 * the data characteristic until the expected length is received.
 */
public class GattNotifyInputStream extends CharacteristicInputStream {

    private static final String TAG = GattNotifyInputStream.class.getSimpleName();

    private static UUID LENGTH_CHARACTERISTIC_UUID = UUID.fromString("c3d46120-4a9e-11e2-bdf2-0002a5d5c51b");
    private static UUID DATA_CHARACTERISTIC_UUID = UUID.fromString("e504be00-444d-11e2-9280-0002a5d5c51b");

    private BluetoothGattCharacteristic lengthCharacteristic;
    private BluetoothGattCharacteristic dataCharacteristic;

    private BluetoothGatt gatt;

    private int expectedLength = 0;

    /**
     * Bytes of the current package not yet consumed by read; zero starts a new length and data
     * cycle.
     */
    private int availableBytes = 0;

    private ByteBufferStream buffer;

    private final Object lock = new Object();

    // 1: read completed, 2: reading length, 3: reading data
    private int readState = 1;

    public GattNotifyInputStream(BluetoothGatt gatt, List<BluetoothGattCharacteristic> chars) {
        this.gatt = gatt;

        buffer = ByteBufferStream.allocate(256);

        for (BluetoothGattCharacteristic characteristic : chars) {
            if (characteristic.getUuid().equals(LENGTH_CHARACTERISTIC_UUID)) {
                lengthCharacteristic = characteristic;

            } else if (characteristic.getUuid().equals(DATA_CHARACTERISTIC_UUID)) {
                dataCharacteristic = characteristic;
            }
        }
    }

    @Override
    public final void feed(BluetoothGattCharacteristic characteristic) {

        // length characteristic has been read
        if (characteristic.getUuid().equals(LENGTH_CHARACTERISTIC_UUID)) {
            synchronized (lock) {
                expectedLength = 0;
                byte[] value = characteristic.getValue();
                for (int i = 0; i < value.length; i++) {
                    // Big-endian over any number of bytes: a value of {0x01, 0x2C} gives (1 << 8)
                    // + 44 = 300.
                    expectedLength = (expectedLength << 8) + (value[i] & 0xFF);
                }

                readState = 1;
                lock.notifyAll();
            }

            // data characteristic has been read
        } else if (characteristic.getUuid().equals(DATA_CHARACTERISTIC_UUID)) {
            synchronized (lock) {
                byte[] value = characteristic.getValue();
                buffer.writeBytes(value);

                // Each read adds one chunk, and the total can end above expectedLength when the
                // last chunk is longer than needed.
                availableBytes += value.length;

                // state that characteristic has been read
                readState = 1;
                lock.notifyAll();
            }
        }
    }

    private void fillBuffer() throws IOException {
        if (availableBytes > 0) return;

        synchronized (lock) {

            // A fresh buffer for each package, so bytes of the previous package are not served
            // again.
            buffer = ByteBufferStream.allocate(256);
            availableBytes = 0;
            expectedLength = 0;

            // read the length of the incoming package
            // until it is positive
            int wait = 20;
            // A zero length means no data yet. The length is polled again after 50 ms, and the
            // 21st zero read in a row throws, after 20 sleeps of 50 ms.
            while (expectedLength <= 0) {
                readState = 2;
                gatt.readCharacteristic(lengthCharacteristic);

                try {
                    // wait releases the lock so the callback thread can enter feed; after 3000 ms
                    // without a reply, readState is still 2.
                    lock.wait(3000);
                } catch (InterruptedException e) {
                    throw new IOException("reading length interrupted");
                }

                if (readState != 1) {
                    throw new IOException("length is not read");
                }

                if (expectedLength <= 0) {
                    if (wait-- <= 0) throw new IOException("zero length read");
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        throw new IOException("reading length interrupted");
                    }
                }
            }

            // read until all expected data received
            while (availableBytes < expectedLength) {
                // Each pass requests one more chunk: for an expected length of 300 and chunks of
                // 20 bytes, this takes 15 round trips, each allowed 3000 ms.
                readState = 3;
                gatt.readCharacteristic(dataCharacteristic);

                try {
                    lock.wait(3000);
                } catch (InterruptedException e) {
                    throw new IOException("reading value interrupted");
                }

                if (readState != 1) {
                    throw new IOException("value is not read");
                }
            }

            // Rewinds so read starts at the first byte of the package just collected.
            buffer.setPosition(0);
        }
    }

    @Override
    public int available() throws IOException {
        // This may block, because with nothing left it runs a full length and data cycle first, so
        // it returns a positive count or throws.
        fillBuffer();
        return availableBytes;
    }


    @Override
    public int read() throws IOException {
        fillBuffer();
        // Counts down the package; at 0 the next call starts a new cycle.
        availableBytes--;
        return buffer.readByte() & 0xFF;
    }

    @Override
    public void close() throws IOException {
        super.close();
        synchronized (lock) {
            // Wakes a thread blocked in fillBuffer, which then finds readState not 1 and throws.
            lock.notifyAll();
        }
    }
}
