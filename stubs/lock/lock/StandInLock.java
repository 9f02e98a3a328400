// Stand-in for the lock device, not an app class: a lock that the app reaches through Robolectric's
// Bluetooth shadows. It advertises as a lock to the app's LE scans, offers the GATT service that the
// app's GattConnection looks up, and answers the app's own v3 protocol (LockSession) with the unit's
// authentication key and key-derive key; with firmware 4.x also the app's v4 session (LockSessionV4),
// and it then advertises a random for the fast open. Told to reprogram, it restarts into its DFU
// bootloader (Bootloader) for the next connection.
package lock;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInLock {
    public static final UUID SERVICE = UUID.fromString("4d3dc300-444d-11e2-a641-0002a5d5c51b");
    public static final UUID NOTIFY = UUID.fromString("f48b6658-7125-11e7-8cf7-a6006ad3dba0");
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_NO_RESPONSE = UUID.fromString("f48b6d10-7125-11e7-8cf7-a6006ad3dba0");
    public static final UUID WRITE = UUID.fromString("f6431c20-444d-11e2-990d-0002a5d5c51b");
    /** Between two advertisements, on the main looper's clock. */
    public static final long ADVERTISING_INTERVAL_MS = 100;
    /** From the app's connectGatt to the connection, on the main looper's clock. */
    public static final long CONNECTION_MS = 500;
    private static final int CHUNK = 20;
    /** Between two connection events of a GATT link. */
    private static final long CONNECTION_INTERVAL_MS = 30;
    /** The settings a SetConfig may write: the app's subcommands and the backend's. */
    private static final List<Integer> WRITABLE = Arrays.asList(0, 1, 2, 10, 11, 37, 38, 39);

    private final String address;
    final byte[] authKey, deriveKey;
    private final String firmwareVersion;
    /** Firmware 4.x: what the advertisement carries for the fast open (version 2), renewed once used; else null. */
    private volatile byte[] unitRandom;
    /** What KeyIndex reads, by index; a SetConfig of the same number replaces the value. */
    private final Map<Integer, byte[]> values = new HashMap<>();
    private final ExecutorService radio = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stand-in lock");
        t.setDaemon(true);
        return t;
    });
    private Handler main;
    private BluetoothDevice device;
    private volatile boolean inRange;
    private volatile Link link;
    private volatile int rssi = -50, breakOffAt = -1, openCount, lockCount, refusedCount;
    private volatile long clockOffset;
    /** After a reprogram (SetConfig 0) until the next link ends: the next connection reaches the bootloader. */
    volatile boolean bootloader;
    volatile int dfuBreakOffAt = -1;
    private volatile byte[] firmwareImage;
    volatile String lastCommand, lastError;
    volatile int fastOpenCount;

    /** The address as 7C:09:2B:xx:xx:xx or 7C092Bxxxxxx; the keys as the backend holds them for the unit. */
    public StandInLock(String bluetoothAddress, byte[] authKey, byte[] keyDeriveKey, String firmwareVersion) {
        String a = bluetoothAddress.replace(":", "").toUpperCase();
        this.address = a.replaceAll("(..)(?!$)", "$1:");
        this.authKey = authKey.clone();
        this.deriveKey = keyDeriveKey.clone();
        this.firmwareVersion = firmwareVersion;
        String[] v = firmwareVersion.split("\\.");
        int code = Integer.parseInt(v[0]) * 100 + (v.length > 1 ? Integer.parseInt(v[1]) : 0);
        if (code >= 400) renewRandom();
        values.put(0, new byte[4]);                              // firmware to take by DFU (backend)
        values.put(1, shorts(4, 0));                             // tx power: max, default
        values.put(2, new byte[48]);                             // keys last set
        values.put(4, shorts(4800));                             // battery, mV
        values.put(5, shorts(0));
        values.put(6, shorts(0));
        values.put(8, shorts(0));
        values.put(9, shorts(0));
        values.put(10, ByteBuffer.allocate(4).putInt(0x2c).array()); // LEDs: 0x04, 0x20, 0x08
        values.put(11, shorts(20, 10, 20, 10));                  // motor: open timeout, divider, close timeout, divider
        values.put(12, shorts(code));                            // firmware version code (backend)
        values.put(37, new byte[]{0, 0});                        // lock type, direction (backend)
        values.put(38, new byte[]{1, 0, 0, 0, 0});               // button active, lock delay (backend)
        values.put(39, new byte[]{1, 50});                       // buzzer active, volume (backend)
    }

    // ---- in range, scans and GATT connections ----

    /** Turns the current Robolectric adapter on with LE, answers connections and advertises to its LE scans. */
    public void putInRange() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadows.shadowOf(device);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadow.setGattConnectionInterceptor(this::onGattConnection);
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.removeCallbacks(advertiser);
        inRange = true;
        main.post(advertiser);
    }

    /** Stops advertising and answering connections; drops the link there is. */
    public void outOfRange() {
        inRange = false;
        if (main != null) main.removeCallbacks(advertiser);
        breakOff();
    }

    /** Drops the current link, as a lock that goes away does. */
    public void breakOff() {
        final Link l = link;
        if (l != null) radio.execute(l::drop);
    }

    /** Drops the link when a frame with this id comes, instead of answering it (7 = open); -1 never. */
    public void breakOffAt(int frameId) {
        breakOffAt = frameId;
    }

    private final Runnable advertiser = new Runnable() {
        @Override
        public void run() {
            if (!inRange) return;
            List<BluetoothAdapter.LeScanCallback> scans = new ArrayList<>();
            try {
                scans.addAll(Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks());
            } catch (ConcurrentModificationException e) {
                // a scan started meanwhile: the next advertisement reaches it
            }
            for (BluetoothAdapter.LeScanCallback scan : scans) scan.onLeScan(device, rssi, advertisement());
            main.postDelayed(this, ADVERTISING_INTERVAL_MS);
        }
    };

    /**
     * Flags, then the manufacturer data AdvertisementData reads (version 1: no fast open; version 2 on
     * firmware 4.x, with the unit random), then the end.
     */
    byte[] advertisement() {
        byte[] a = addressBytes(), r = unitRandom;
        byte[] head = {2, 0x01, 0x06, (byte) (r == null ? 8 : 16), (byte) 0xff, (byte) 0xff, (byte) 0xff, // company 0xFFFF: tests
                (byte) (r == null ? 1 : 2), a[5], a[4], a[3], getValue(1)[3]};
        return Arrays.copyOf(r == null ? head : LockSession.concat(head, r), 31);
    }

    /** In the bootloader, drops the link once that many bytes of the image have come; -1 never. */
    public void breakOffDfuAt(int bytes) {
        dfuBreakOffAt = bytes;
    }

    private void onGattConnection(BluetoothGatt gatt) {
        if (!inRange) return; // nobody answers: the app's connect times out
        final ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        if (bootloader) {
            new Bootloader(this, gatt, shadow, radio);
            main.postDelayed(() -> shadow.notifyConnection(address), CONNECTION_MS);
            return;
        }
        Link l = new Link(gatt, shadow, shadow.getGattCallback());
        shadow.addDiscoverableService(l.notify.getService());
        shadow.allowCharacteristicNotification(l.notify);
        shadow.setGattCallback(l);
        link = l;
        // After connectGatt has returned, as the app keeps its gatt only then, and after a radio's
        // connection time on the main looper's clock.
        main.postDelayed(() -> shadow.notifyConnection(address), CONNECTION_MS);
    }

    /**
     * One GATT link. Connection and discovery pass to the app's callback at once; write and descriptor
     * confirmations come from the lock's own thread, after the app waits for them, as a device's do.
     */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        final LockSession session = new LockSession(StandInLock.this);
        final LockSessionV4 session4 = unitRandom == null ? null : new LockSessionV4(StandInLock.this);
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        volatile boolean notifying, dropped;

        Link(BluetoothGatt gatt, ShadowBluetoothGatt shadow, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.shadow = shadow;
            this.app = app;
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notify);
            service.addCharacteristic(new BluetoothGattCharacteristic(WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor d, final int status) {
            final boolean on = d.getUuid().equals(CLIENT_CONFIG) && Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            radio.execute(() -> {
                notifying = on;
                app.onDescriptorWrite(g, d, status);
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
            final byte[] value = c.getValue().clone();
            radio.execute(() -> {
                app.onCharacteristicWrite(g, c, status);
                if (!dropped) receive(value);
            });
        }

        /** Gathers written chunks into frames (length u16 at offset 2) and answers each whole one. */
        private void receive(byte[] chunk) {
            received.write(chunk, 0, chunk.length);
            byte[] b = received.toByteArray();
            while (b.length >= 4 && !dropped) {
                int length = LockSession.u16(b, 2);
                if (length < 4) {
                    fail("Frame length " + length);
                    return;
                }
                if (b.length < length) return;
                byte[] frame = Arrays.copyOf(b, length);
                b = Arrays.copyOfRange(b, length, b.length);
                received.reset();
                received.write(b, 0, b.length);
                if (LockSession.u16(frame, 0) == breakOffAt) {
                    drop();
                    return;
                }
                try {
                    // v4 frames have ids from 0x14 up, v3 ones (also the backend's, relayed) below.
                    byte[] answer = session4 != null && LockSession.u16(frame, 0) >= 0x14 ? session4.onFrame(frame) : session.onFrame(frame);
                    // On the main looper's clock, as the advertisements: an answer goes out at the link's
                    // next connection event, so what the app posted to its screen before it comes first.
                    if (answer != null) main.postDelayed(() -> send(answer), CONNECTION_INTERVAL_MS);
                } catch (IOException e) {
                    fail(e.getMessage());
                }
            }
        }

        private void send(byte[] frame) {
            if (!notifying) {
                lastError = "Notifications not enabled: answer not sent";
                return;
            }
            for (int at = 0; at < frame.length && !dropped && !shadow.isClosed(); at += CHUNK) {
                notify.setValue(Arrays.copyOfRange(frame, at, Math.min(frame.length, at + CHUNK)));
                app.onCharacteristicChanged(gatt, notify);
            }
        }

        private void fail(String why) {
            lastError = why;
            drop();
        }

        void drop() {
            if (dropped) return;
            dropped = true;
            if (!shadow.isClosed()) shadow.notifyDisconnection(address);
        }
    }

    // ---- the device's state ----

    /** Null if the period opens now, else why not: sealed under the key-derive key, from <= now <= to. */
    String checkPeriod(byte[] p) {
        if (p.length != 28 || p[0] != 0 || p[1] != 0) return "Validity period of " + p.length + " bytes";
        byte[] plain = LockSession.eax(false, deriveKey, Arrays.copyOfRange(p, 2, 4), Arrays.copyOf(p, 4),
                LockSession.concat(Arrays.copyOfRange(p, 20, 28), Arrays.copyOfRange(p, 4, 20)));
        if (plain == null) return "Validity period not sealed with this unit's key-derive key";
        ByteBuffer b = ByteBuffer.wrap(plain);
        long from = b.getInt() & 0xffffffffL, to = b.getInt() & 0xffffffffL, now = now() / 1000;
        if (now < from) return "Key not valid before " + from;
        if (now > to) return "Key expired at " + to;
        return null;
    }

    void recordOpen(int doorOpenTime, String refusal) {
        if (refusal != null) {
            refusedCount++;
            lastError = refusal;
            lastCommand = "ValidityPeriod refused";
        } else if (doorOpenTime == 0) {
            lockCount++;
            lastCommand = "ValidityPeriod lock";
        } else {
            openCount++;
            lastCommand = "ValidityPeriod open " + doorOpenTime + " s";
        }
    }

    synchronized void write(int sub, byte[] data) throws IOException {
        byte[] old = values.get(sub);
        if (!WRITABLE.contains(sub) || data.length < old.length) throw new IOException("SetConfig " + sub + " of " + data.length + " bytes");
        values.put(sub, Arrays.copyOf(data, old.length));
        if (sub == 0) bootloader = true;
    }

    /** Activated by the bootloader: the new firmware runs, with the version code that the reprogram named. */
    synchronized void takeFirmware(byte[] image) {
        firmwareImage = image;
        values.put(12, shorts(ByteBuffer.wrap(values.get(0)).getInt()));
    }

    byte[] unitRandom() {
        return unitRandom;
    }

    void renewRandom() {
        byte[] r = new byte[8];
        new SecureRandom().nextBytes(r);
        unitRandom = r;
    }

    byte[] addressBytes() {
        byte[] b = new byte[6];
        for (int i = 0; i < 6; i++) b[i] = (byte) Integer.parseInt(address.substring(3 * i, 3 * i + 2), 16);
        return b;
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private static byte[] shorts(int... v) {
        ByteBuffer b = ByteBuffer.allocate(2 * v.length);
        for (int s : v) b.putShort((short) s);
        return b.array();
    }

    // ---- for the host and the tests ----

    public String getAddress() {
        return address;
    }

    /** The image that the last firmware update activated, or null. */
    public byte[] getFirmwareImage() {
        return firmwareImage;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /** Doors opened (a key with a door-open time), locked (door-open time 0) and keys refused. */
    public int getOpenCount() {
        return openCount;
    }

    public int getLockCount() {
        return lockCount;
    }

    public int getRefusedCount() {
        return refusedCount;
    }

    /** v4 sessions started with the server's fast-open data (no SessionMessage21). */
    public int getFastOpenCount() {
        return fastOpenCount;
    }

    /** The last request answered, e.g. "ValidityPeriod open 5 s", "KeyIndex 4", "SetConfig 10", "Disconnect". */
    public String getLastCommand() {
        return lastCommand;
    }

    /** Why the lock last refused a key or dropped a link; null if it never did. */
    public String getLastError() {
        return lastError;
    }

    public boolean isConnected() {
        Link l = link;
        return l != null && !l.dropped && !l.shadow.isClosed();
    }

    /** The value KeyIndex reads (big-endian): 1 tx power, 4 battery, 10 LEDs, 11 motor, ... */
    public synchronized byte[] getValue(int index) {
        byte[] v = values.get(index);
        return v == null ? null : v.clone();
    }

    public synchronized void setValue(int index, byte[] value) {
        values.put(index, value.clone());
    }

    public int getBattery() {
        return ByteBuffer.wrap(getValue(4)).getShort();
    }

    public void setBattery(int millivolts) {
        setValue(4, shorts(millivolts));
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /** Moves the lock's own clock, which judges the key's validity period. */
    public void setClockOffset(long millis) {
        clockOffset = millis;
    }
}
