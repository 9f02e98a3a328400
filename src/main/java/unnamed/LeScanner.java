package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import dk.telsazo.library.bluetooth.BluetoothCommunicationMode;
import dk.telsazo.library.bluetooth.BluetoothDataListener;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.IOFailureException;

import java.util.UUID;

/**
 * Scans for Low Energy devices.
 */
public class LeScanner implements BluetoothAdapter.LeScanCallback {

    private static final String TAG = LeScanner.class.getSimpleName();

    private static final UUID SCAN_SERVICE_UUIDS[] = {
            UUID.fromString("4d3dc300-444d-11e2-a641-0002a5d5c51b"),
            UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")
    };

    /**
     * Handler on the main looper used for the scan timeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Listener to forward scan results to.
     */
    private BluetoothDataListener listener;

    /**
     * Set by start and stopped by {@link #stopScan()}.
     */
    private boolean scanning = false;

    /**
     * Will stop scanning after this amount of time [ms] if the timeout is enabled.
     * If null, 3000 ms is used.
     */
    private Integer scanTimeout;

    /**
     * Start of current scan [ms]
     */
    private long scanStartTime;

    /**
     * If scan should timeout after {@link #scanTimeout}
     */
    private boolean scanTimeoutEnabled = false;

    /**
     * Just a help counter to detect errors in running the scan task.
     */
    private int failedAttempts = 0;

    /**
     * Android context when starting the scan
     */
    ContextWrapper context;

    /**
     * Create a new scanner.
     *
     * @param context  context to use when scanning
     * @param listener listener to forward scan results to
     */
    public LeScanner(ContextWrapper context, BluetoothDataListener listener) {
        this.context = context;
        this.listener = listener;
        this.scanTimeout = null;
    }

    /**
     * Will stop scanning after this amount of time if the timeout is enabled.
     *
     * @return scan timeout in milliseconds
     */
    public final Integer getScanTimeout() {
        return scanTimeout;
    }

    public final void setScanStartTime(long scanStartTime) {
        this.scanStartTime = scanStartTime;
    }

    /**
     * Will stop scanning after this amount of time if the timeout is enabled.
     * If left to <code>null</code>, 3000 ms is used.
     *
     * @param scanTimeout scan timeout in milliseconds
     */
    public final void setScanTimeout(Integer scanTimeout) {
        this.scanTimeout = scanTimeout;
    }

    /**
     * Cancels scanning and starts it again
     */
    public final synchronized void startScan() {
        // Without an adapter the scanner stays stopped, and no restart or failure counting
        // happens.
        BluetoothAdapter a = BluetoothHelper.getAdapter2(context);
        if (a == null) {
            scanning = false;
            return;
        }

        // stop method does not advertise failure with result convention
        a.stopLeScan(this);
        // Any earlier scan using this callback is stopped first, so this always starts a fresh
        // scan.
        scanning = a.startLeScan(this);

        if (scanning) {
            // Reset only on success, so consecutive failures keep counting across restarts.
            failedAttempts = 0;
            scanStartTime = SystemClock.elapsedRealtime();

            if (scanTimeoutEnabled) {
                // Removes any pending stop task, so only the timeout of the newest scan is armed.
                handler.removeCallbacksAndMessages(null); // if any
                // A null timeout means 3000 ms.
                handler.postDelayed(new ScanStopTask(this), scanTimeout == null ? 3000 : scanTimeout);
            }

        } else {
            failedAttempts++;
            // Failures 1 to 3 reset the adapter and retry on a new thread. On the fourth, an
            // IOFailureException is passed on instead.
            if (failedAttempts <= 3) {
                // if the scan cannot be started, reset the adapter and retry
                new Thread(new ScanRestartTask(this, a)).start();
            } else {
                de.greenrobot.event.EventBus.getDefault().post(new IOFailureException());
            }
        }
    }

    /**
     * Stop scanning. Accessible as public method.
     */
    public final void stopScan() {
        BluetoothAdapter a = BluetoothHelper.getAdapter2(context);

        if (a != null && scanning) {
            a.stopLeScan(this);
            scanning = false;
        }

        // The listener is told even when no scan was running, as happens when the timeout fires
        // after a manual stop.
        listener.onModeChanged(BluetoothCommunicationMode.LE);
    }

    /**
     * Stops scanning and cancels the pending timeout.
     */
    public final void stopScanInternal(boolean silentCancel) {
        // Removes the pending timeout even when no scan is running.
        handler.removeCallbacksAndMessages(null);
        if (scanning) {
            BluetoothAdapter a = BluetoothHelper.getAdapter2(context);
            if (a == null) return;

            if (scanning) {
                a.stopLeScan(this);
                scanning = false;
            }

            // With silentCancel the scan stops without a mode change being reported.
            if (!silentCancel) {
                // notify the listener unless cancelled silently
                listener.onModeChanged(BluetoothCommunicationMode.LE);
            }
        }
    }

    /**
     * @return true if scanning
     */
    public final boolean isScanning() {
        return scanning;
    }

    /**
     * @return start time of last scan
     */
    public final long getScanStartTime() {
        return scanStartTime;
    }

    /**
     * Call back for processing results on Scan.
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Results can still arrive after a stop, and they are dropped here.
        if (!scanning) return;

        String address = device.getAddress().toUpperCase();
        // Upper-cased first so that lower-case addresses match the prefix too.
        if (!address.startsWith("7C:09:2B")) {
            return; // ignore devices outside the expected address range
        }

        listener.onDataReceived(device, rssi, scanRecord, BluetoothCommunicationMode.LE);
    }

    /**
     * Define if the scanTimeout will be used or not.
     *
     * @param scanTimeoutEnabled true if the scan will timeout.
     */
    public final void setScanTimeoutEnabled(boolean scanTimeoutEnabled) {
        this.scanTimeoutEnabled = scanTimeoutEnabled;
    }
}
