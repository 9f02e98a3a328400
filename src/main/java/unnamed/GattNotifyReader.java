/*
 * Input stream for devices that push data. hasMore subscribes to notifications on the notify
 * characteristic, and the callback thread then appends each notified value to pendingBuffer
 * through feed. Readers only get whole packages. moveToReadBuffer scans pendingBuffer for complete
 * frames, each with its length at offset 2 counted from the frame's start, and hands them over as
 * readBuffer, while a trailing partial frame stays pending. One lock guards both buffers and the
 * notified flag, and feed's notifyAll wakes a reader waiting in read.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.SystemClock;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Input stream fed by notifications of the notify characteristic.
 */
public class GattNotifyReader extends CharacteristicInputStream {

    private static final String TAG = GattNotifyReader.class.getSimpleName();

    protected static UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("f48b6658-7125-11e7-8cf7-a6006ad3dba0");

    private static UUID CLIENT_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothGattCharacteristic notifyCharacteristic;

    private BluetoothGatt gatt;

    protected ByteBufferStream pendingBuffer;

    protected ByteBufferStream readBuffer;

    /**
     * Set by onEnd once the descriptor write completes, and also by feed, so either callback ends
     * the wait in hasMore.
     */
    private boolean notified = false;

    private final Object lock = new Object();

    public GattNotifyReader(BluetoothGatt gatt, List<BluetoothGattCharacteristic> chars) {
        this.gatt = gatt;

        for (BluetoothGattCharacteristic characteristic : chars) {
            if (characteristic.getUuid().equals(NOTIFY_CHARACTERISTIC_UUID)) {
                notifyCharacteristic = characteristic;
            }
        }
    }

    @Override
    public final boolean hasMore() {
        gatt.setCharacteristicNotification(notifyCharacteristic, true);

        // writing the client configuration descriptor in order to enable characteristic notification
        final BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID);
        // Without the client configuration descriptor, notifications cannot be enabled; returning
        // false lets GattConnection fall back to the polling stream.
        if (descriptor == null) return false;

        // write notification flag locally
        if (!descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) return false;

        // The descriptor write starts while this thread holds the lock, so onEnd cannot signal
        // before the wait begins, and the wake-up is not lost.
        synchronized (lock) {

            // write notification flag over the air
            if (!gatt.writeDescriptor(descriptor)) return false;

            // waiting for onDescriptorWrite call to notify us back
            try {
                // Released by onEnd from the descriptor write callback; after 1000 ms without it,
                // notified stays false and hasMore returns false.
                lock.wait(1000);
            } catch (InterruptedException unimportant) {
                return false;
            }

            if (!notified) return false;
        }

        // check if notification has been enabled successfully
        return Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    /**
     * Called when the descriptor has been written. Wakes up all waiting.
     */
    @Override
    public final void onEnd() {
        synchronized (lock) {
            notified = true;
            lock.notifyAll();
        }
    }

    @Override
    public final void feed(BluetoothGattCharacteristic characteristic) {

        // data characteristic notified
        if (characteristic.getUuid().equals(NOTIFY_CHARACTERISTIC_UUID)) {
            synchronized (lock) {
                byte[] value = characteristic.getValue();

                // Created on the first notification and replaced by moveToReadBuffer after each
                // hand-over.
                if (pendingBuffer == null) {
                    pendingBuffer = ByteBufferStream.allocate(256);
                }

                pendingBuffer.writeBytes(value);

                // state that characteristic has been read
                notified = true;
                lock.notifyAll();
            }
        }

    }

    private boolean moveToReadBuffer() {
        synchronized (lock) {
            // Hands over only after the reader has used up the previous packages, so readBuffer is
            // never replaced while it still holds bytes.
            if (readBuffer == null || readBuffer.remaining() == 0) {
                if (pendingBuffer != null) {
                    // move pending packages to readBuffer
                    int length = pendingBuffer.getPosition();
                    // The write position marks the end of received data, and pos walks frame by
                    // frame from 0.
                    int pos = 0;

                    // find end of full package
                    while (length >= pos + 4) {
                        // Reads the frame length at offset 2 of the current frame; a frame counts
                        // only when all its bytes are present. For example, 10 pending bytes with
                        // two frames of 6 give pos = 6, since the second frame would end at 12.
                        pendingBuffer.setPosition(pos + 2);
                        int packageLength = pendingBuffer.readShort();
                        // A zero or negative length stops the scan and leaves those bytes pending.
                        if (packageLength <= 0) break;
                        int packageEnd = packageLength + pos;
                        if (length < packageEnd) break;
                        pos = packageEnd;
                    }
                    // Restores the write position that the header reads moved, so the next feed
                    // appends after the received data.
                    pendingBuffer.setPosition(length);

                    if (pos > 0) {
                        // readBuffer covers the pending array up to pos; that array is not written
                        // again, because a new pendingBuffer replaces it next.
                        readBuffer = ByteBufferStream.wrapLength(pendingBuffer.getArray(), pos);

                        // cleanup pending from copied packages
                        ByteBufferStream oldPending = pendingBuffer;
                        pendingBuffer = ByteBufferStream.allocate(Math.max(256, length - pos));

                        if (length - pos > 0) {
                            // Carries the partial frame over; in the example above, the last 4
                            // bytes start the new pending buffer.
                            pendingBuffer.writeSlice(oldPending.getArray(), pos, length - pos);
                        }

                        lock.notifyAll();

                        return true;
                    } else {
                        return false;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public int available() {
        // force buffered pending buffer to "readBuffer"
        synchronized (lock) {
            moveToReadBuffer();
            // Never blocks: it moves any complete frames and reports what readBuffer holds, which
            // is 0 before the first complete frame.
            return readBuffer == null ? 0 : readBuffer.remaining();
        }
    }

    @Override
    public int read() throws IOException {
        // wait until pendingBuffer can be copied to readBuffer
        synchronized (lock) {
            synchronized (lock) {
                if (readBuffer == null || readBuffer.remaining() <= 0) {
                    long start = SystemClock.elapsedRealtime();
                    try {
                        // Loops because feed may wake the reader with only part of a frame; each
                        // wait uses what remains of one 3000 ms deadline on the elapsed-time
                        // clock.
                        while (!moveToReadBuffer()) {
                            long left = 3000 - (SystemClock.elapsedRealtime() - start);
                            if (left <= 0) {
                                throw new IOException("read timeout");
                            } else {
                                lock.wait(left);
                            }
                        }
                    } catch (InterruptedException e) {
                        throw new IOException("read interrupted", e);
                    }
                }
            }

            // Reached only with at least one byte in readBuffer, either left over or just moved
            // in.
            return readBuffer.readByte() & 0xFF;
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        synchronized (lock) {
            // Wakes a reader blocked in read; it checks again for a complete frame and otherwise
            // waits out the rest of its deadline.
            lock.notifyAll();
        }
    }

}
