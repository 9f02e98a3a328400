// Stand-in for the lock's DFU bootloader, not an app class. After the backend's reprogram (SetConfig 0:
// the firmware version to take) the lock restarts into its bootloader, which offers the next connection
// Nordic's legacy DFU service and takes a plain application image the way the served Nordic DFU library
// (1.11.1, LegacyDfuImpl) sends it: Start DFU (application) with the image sizes on the packet
// characteristic, packet receipt notifications if asked, Receive image, the image in packets, Validate,
// Activate and reset. The new firmware then runs, with the version that the reprogram named; a link that
// ends before that leaves the old one.
package lock;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Executor;

final class Bootloader extends BluetoothGattCallback {
    static final UUID SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    static final UUID CONTROL_POINT = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    static final UUID PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");
    /** Response status: success, invalid state, not supported, data size exceeds limit, CRC error. */
    private static final int SUCCESS = 1, INVALID_STATE = 2, NOT_SUPPORTED = 3, TOO_LARGE = 4, CRC_ERROR = 5;

    private final StandInLock lock;
    private final BluetoothGatt gatt;
    private final ShadowBluetoothGatt shadow;
    private final BluetoothGattCallback app;
    private final Executor radio;
    private final BluetoothGattCharacteristic control = new BluetoothGattCharacteristic(CONTROL_POINT,
            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    /** -1 until Start DFU, 0 while the sizes are due, then the application's size. */
    private int size = -1, receiptEvery, packets;
    private boolean receiving;
    private volatile boolean notifying;
    volatile boolean dropped;

    Bootloader(StandInLock lock, BluetoothGatt gatt, ShadowBluetoothGatt shadow, Executor radio) {
        this.lock = lock;
        this.gatt = gatt;
        this.shadow = shadow;
        this.app = shadow.getGattCallback();
        this.radio = radio;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        control.addDescriptor(new BluetoothGattDescriptor(StandInLock.CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(control);
        service.addCharacteristic(new BluetoothGattCharacteristic(PACKET,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(control);
        shadow.setGattCallback(this);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            dropped = true;
            lock.bootloader = false;
        }
        app.onConnectionStateChange(g, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        app.onServicesDiscovered(g, status);
    }

    /** Confirmed from the lock's thread once the writer waits for it, as a device's confirmation comes. */
    @Override
    public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor d, final int status) {
        final boolean on = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        final Thread writer = Thread.currentThread();
        radio.execute(() -> {
            for (int i = 0; i < 1000 && writer.getState() != Thread.State.WAITING && writer.getState() != Thread.State.TIMED_WAITING; i++) {
                pause(1);
            }
            notifying = on;
            app.onDescriptorWrite(g, d, status);
        });
    }

    @Override
    public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
        final byte[] value = c.getValue().clone();
        radio.execute(() -> {
            app.onCharacteristicWrite(g, c, status);
            if (!dropped) take(c.getUuid().equals(PACKET), value);
        });
    }

    private void take(boolean packet, byte[] v) {
        ByteBuffer b = ByteBuffer.wrap(v).order(ByteOrder.LITTLE_ENDIAN);
        if (packet && size == 0) { // soft device, bootloader and application sizes: only an application is taken
            size = v.length == 12 && b.getInt() == 0 && b.getInt() == 0 ? b.getInt() : -1;
            respond(1, size > 0 && size % 4 == 0 ? SUCCESS : NOT_SUPPORTED);
        } else if (packet && receiving) {
            image.write(v, 0, v.length);
            if (lock.dfuBreakOffAt >= 0 && image.size() >= lock.dfuBreakOffAt) {
                drop();
            } else if (image.size() >= size) {
                receiving = false;
                respond(3, image.size() == size ? SUCCESS : TOO_LARGE);
            } else if (receiptEvery > 0 && ++packets % receiptEvery == 0) {
                send(ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x11).putInt(image.size()).array());
            }
        } else if (!packet && v[0] == 1) { // Start DFU: the sizes come next
            size = v.length == 2 && v[1] == 4 ? 0 : -1;
            if (size < 0) respond(1, NOT_SUPPORTED);
        } else if (!packet && v[0] == 8 && v.length == 3) { // packet receipt notifications
            receiptEvery = b.getShort(1) & 0xffff;
        } else if (!packet && v[0] == 3) { // Receive firmware image
            receiving = size > 0;
            if (!receiving) respond(3, INVALID_STATE);
        } else if (!packet && v[0] == 4) { // Validate
            respond(4, size > 0 && !receiving && image.size() == size ? SUCCESS : CRC_ERROR);
        } else if (!packet && v[0] == 5 && size > 0 && image.size() == size) { // Activate and reset
            lock.takeFirmware(image.toByteArray());
            drop();
        } else if (!packet && (v[0] == 5 || v[0] == 6)) { // Reset
            drop();
        } else if (!packet) {
            respond(v[0], NOT_SUPPORTED);
        }
    }

    private void respond(int opCode, int status) {
        send(new byte[]{0x10, (byte) opCode, (byte) status});
    }

    private void send(byte[] value) {
        if (!notifying) {
            lock.lastError = "DFU notifications not enabled: response not sent";
            return;
        }
        control.setValue(value);
        app.onCharacteristicChanged(gatt, control);
    }

    /** The link ends (the bootloader restarts): the lock runs its firmware again. */
    void drop() {
        if (!dropped && !shadow.isClosed()) shadow.notifyDisconnection(lock.getAddress());
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
