/*
 * Scans for door units over Bluetooth LE or classic discovery, picks which unit to open, and
 * records how each attempt ended. startFreshScan or startSecondaryScan sets activeMode and starts
 * a scan through startScan. The scanners then call onDataReceived, which keeps recent RSSI samples
 * for usable units in recentSamples and puts units still held in the active tracker into
 * scannedDevices. When a scan ends, onModeChanged chooses a device and hands it to
 * dispatchConnect, which either asks the UI for confirmation or runs a DoorFoundTask on a
 * single-thread executor. onStateChanged stores results in the two UnitCache trackers and drives
 * retries; scanPending, guarded by pendingLock, decides whether a finished scan is acted on at
 * all.
 */
package dk.telsazo.manager.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import de.greenrobot.event.EventBus;
import dk.telsazo.App;
import dk.telsazo.action.DelayedRunnableAction;
import dk.telsazo.action.UnitModeAction;
import dk.telsazo.event.access.BluetoothAccessEvent;
import dk.telsazo.event.keys.KeysStatusEvent;
import dk.telsazo.library.bluetooth.BluetoothCommunicationMode;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.bluetooth.BluetoothDataListener;
import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.bluetooth.BluetoothStateListener;
import dk.telsazo.library.bluetooth.classic.ClassicScanner;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.library.model.UnitConfig;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.model.log.LogEntry;
import dk.telsazo.library.rest.response.SessionDataResponse;
import dk.telsazo.manager.CachedUnit;
import dk.telsazo.manager.KeyRefreshManager;
import dk.telsazo.manager.LoginManager;
import dk.telsazo.manager.RegistrationManager;
import dk.telsazo.manager.ServerLogger;
import dk.telsazo.manager.UnitCache;
import dk.telsazo.ui.activity.main.ActivityMain;
import dk.telsazo.ui.activity.signup.ActivitySignup;
import dk.telsazo.worker.StopScanWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import unnamed.CommunicationEvent;
import unnamed.ForegroundEvent;
import unnamed.LeScanner;
import unnamed.MacAddressUtils;
import unnamed.ScanResult;
import unnamed.ServerClock;
import unnamed.UnitDiscovery;

/**
 * Acts as both the state and data listener, so the scanners and the communicator built in the
 * constructor report sightings and state changes back into this object.
 */
public class BluetoothManager2 implements BluetoothStateListener, BluetoothDataListener {

    public static final String TAG = BluetoothManager2.class.getSimpleName();
    /**
     * Holds the session classes for which onModeChanged posts UnitModeAction while a restart is in
     * progress; the static block adds ActivityMain as the only entry.
     */
    private static final Set<Class> ignoredActivities = new HashSet<>();
    private final Object lock = new Object();
    /**
     * Its scanning flag is set by scheduleScanStop once a timed LE stop is queued, and cleared by
     * stopScanning; callers synchronize on the object itself.
     */
    private final ScanState scanState = new ScanState();
    /**
     * Guards scanPending; getScanLock hands it out so outside code can check and change the flag
     * under the same monitor.
     */
    private final Object pendingLock = new Object();
    /**
     * The last state passed to onStateChanged, returned by getState.
     */
    private BluetoothCommunicationState state = BluetoothCommunicationState.READY;
    ContextWrapper context;
    BluetoothCommunicator communicator;
    /**
     * Counts retries made by retryScan, which compares it against the configured scan cycles.
     */
    int retryCount = 0;
    long scanStartTime = 0;
    Map<BluetoothDeviceInfo, SessionDataResponse.ResponseHolder> pendingResults;
    // 1 selects the primary tracker, 2 the secondary one
    volatile int activeMode = 1;
    volatile boolean busy = false;
    /**
     * Source of unit configs, looked up by Bluetooth address together with activeMode.
     */
    private KeyRefreshManager unitStore;
    /**
     * While set, onDataReceived ignores every device except the one whose normalized address
     * matches this unit; startFreshScan clears it.
     */
    private UnitConfig targetUnit;
    /**
     * Per-device RSSI samples from the current scan: LE keeps a sliding window of samples, while a
     * classic sighting stores one sample and ends the scan.
     */
    private Map<BluetoothDeviceInfo, List<DeviceSample>> recentSamples;
    /**
     * Devices seen during this scan that already had an entry in the active tracker; onModeChanged
     * may still pick the oldest of them.
     */
    private List<BluetoothDeviceInfo> scannedDevices;
    private ClassicScanner classicScanner;
    private LeScanner leScanner;
    /**
     * True means the next finished scan is evaluated by onModeChanged; setting it false makes that
     * call skip door selection once and set the flag back to true.
     */
    private boolean scanPending = true;
    /**
     * Set by connectUnit and resetScan before stopping scans, and cleared by startScan; while it
     * is true, onModeChanged does not choose a door.
     */
    private boolean scanRestart = false;
    /**
     * Trackers keyed by device address hold CachedUnit entries with the delay computed in
     * onStateChanged; resetTrackers replaces both with empty caches.
     */
    private UnitCache primaryTracker;
    private UnitCache secondaryTracker;
    /**
     * Decides whether scans start as LE or classic; refreshUnitMode derives it from the stored
     * units.
     */
    private BluetoothUnitMode unitMode = BluetoothUnitMode.DUAL;
    /**
     * A single worker thread, so connection tasks run one at a time in the order they were
     * submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    static {
        ignoredActivities.add(ActivityMain.class);
    }

    /**
     * Builds the unit store, both trackers, the communicator and the scanners, then bonds known
     * devices and posts STATUS_CHANGED so listeners reload key status.
     */
    public BluetoothManager2(ContextWrapper context) {
        this.context = context;
        unitStore = new KeyRefreshManager(context);

        primaryTracker = new UnitCache();
        secondaryTracker = new UnitCache();

        communicator = new BluetoothCommunicator(context, this);
        classicScanner = new ClassicScanner(context, this);

        // leScanner stays null without BLE support; stopScan, resetScan, shutdown and
        // updateLeScanTime check for that before using it.
        if (BluetoothHelper.isBleSupported(context)) {
            leScanner = new LeScanner(context, this);
        } else {
            leScanner = null;
        }

        BluetoothHelper.bondKnownDevices(context);
        EventBus.getDefault().post(new KeysStatusEvent(KeysStatusEvent.KeysStatus.STATUS_CHANGED));
    }

    /**
     * Derives unitMode from the btMode of every stored unit, then syncs the door-name override and
     * the active mode with the result.
     */
    public final void refreshUnitMode() {
        List<UnitConfig> units = unitStore.getUnits();

        if (BluetoothHelper.isBleSupported(context)) {
            boolean supportsDual = false;
            boolean supportsLe = false;
            boolean supportsClassic = false;

            for (UnitConfig unit : units) {
                switch (unit.getBtMode()) {

                    case LE:
                        supportsLe = true;
                        break;

                    case CLASSIC:
                        supportsClassic = true;
                        break;

                    case DUAL:
                        supportsDual = true;
                        break;
                }
            }

            // Examples: units {LE} give LE, {CLASSIC} give CLASSIC, {LE, CLASSIC} give DUAL, a
            // DUAL unit always gives DUAL, and an empty list gives LE.
            if (!supportsClassic) {
                unitMode = supportsDual ? BluetoothUnitMode.DUAL : BluetoothUnitMode.LE;
            } else {
                unitMode = !supportsDual && !supportsLe
                        ? BluetoothUnitMode.CLASSIC
                        : BluetoothUnitMode.DUAL;
            }

        } else {
            // Without BLE support, classic discovery is the only option, whatever the units say.
            unitMode = BluetoothUnitMode.CLASSIC;
        }

        // Skipped when no config is loaded or no units are stored; otherwise the door-name
        // override follows whether the store is Bluetooth only.
        if (MobileConfig.getInstance() != null && unitStore.getUnits().size() > 0) {
            MobileConfig.getInstance().setShowDoorNamesOverride(unitStore.isBluetoothOnly());

            // For any mode that can use LE, the primary mode is selected again and the UI is told
            // through UnitModeAction.
            if (unitMode != BluetoothUnitMode.CLASSIC) {
                activeMode = 1;
                EventBus.getDefault().post(new UnitModeAction());
            }
        }
    }

    public final KeysStatusEvent.KeysStatus getKeysStatus() {
        return unitStore.getStatus();
    }

    public final void resetUnitState() {
        // Asks the unit store to refresh with a zero delay.
        unitStore.scheduleRefresh(0L);
    }

    /**
     * Queues the runnable behind any connection task already waiting on the single executor
     * thread.
     */
    public final void execute(Runnable runnable) {
        executor.submit(runnable);
    }

    public final ScanState getScanState() {
        return scanState;
    }

    public final BluetoothUnitMode getUnitMode() {
        return unitMode;
    }

    public final void setUnitMode(BluetoothUnitMode unitMode) {
        this.unitMode = unitMode;
    }

    /**
     * A null list counts as having no classic unit; units set to DUAL do not count either.
     */
    private static boolean hasClassicUnit(List<UnitConfig> units) {
        if (units == null) return false;

        for (UnitConfig unit : units) {
            if (BluetoothUnitMode.CLASSIC.equals(unit.getBtMode()))
                return true;
        }

        return false;
    }

    /**
     * A null mode is resolved from unitMode: LE and DUAL start with LE, and onModeChanged falls
     * back to classic when an LE scan in DUAL mode finds nothing.
     */
    public final void startScan(BluetoothCommunicationMode mode) throws WrappedIOException {
        if (mode == null) {
            switch (unitMode) {

                case LE:
                case DUAL:
                    mode = BluetoothCommunicationMode.LE;
                    break;

                case CLASSIC:
                    mode = BluetoothCommunicationMode.CLASSIC;
                    break;

                default:
                    mode = BluetoothCommunicationMode.LE;
                    break;
            }
        }

        // Each scan starts with empty sample, result and device collections and a pending flag set
        // to true, even when the missing-config check below stops it from scanning.
        scanRestart = false;
        recentSamples = new HashMap<>();
        pendingResults = new Hashtable<>();
        scannedDevices = new ArrayList<>();

        synchronized (pendingLock) {
            scanPending = true;
        }

        if (MobileConfig.getInstance() == null) return;

        if (BluetoothCommunicationMode.LE.equals(mode)) {
            if (!BluetoothHelper.isBleSupported(context)) {
                // Raised with a string resource message when LE is requested on hardware without
                // BLE; callers either post it on the EventBus or ignore it.
                throw new WrappedIOException(context.getString(2131427558));
            }

            leScanner.setScanTimeout(getScanTimeout());
            // The LE scanner enforces its own timeout only while a registration step is in
            // progress; otherwise scheduleScanStop times the stop.
            leScanner.setScanTimeoutEnabled(RegistrationManager.getInstance(context).hasStep());
            leScanner.startScan();

        } else {
            classicScanner.startScan();
            // Only the classic path reports SCAN_STARTED here; for LE, scheduleScanStop reports
            // it.
            onStateChanged(BluetoothCommunicationState.SCAN_STARTED, null);
        }
    }

    /**
     * Continuous mode uses a fixed 3000 ms. Otherwise the result is the largest value of scan
     * interval + (packet limit + 1) * advertising period over the LE units, with a packet limit of
     * 4 when none is set.
     */
    public final int getScanTimeout() {
        if (MobileConfig.getInstance() != null && MobileConfig.getInstance().isContinuousMode())
            return 3000;

        // the longest advertising window of all LE units, at least 2000 ms
        Integer timeout = 2000;
        for (UnitConfig unit : unitStore.getUnits()) {
            if (BluetoothUnitMode.LE.equals(unit.getBtMode())) {
                Integer packetLimit = MobileConfig.getInstance().getLeAdvertisingPacketLimit();
                // Example: interval 1000, period 400 and packet limit 3 give 1000 + 4 * 400 =
                // 2600, which replaces 2000; interval 500 and period 100 with no limit give 1000
                // and leave 2000.
                Integer unitTimeout = unit.getLeScanInterval()
                        + ((packetLimit == null ? 4 : packetLimit.intValue()) + 1) * unit.getLeAdvertisingPeriod();
                if (unitTimeout.intValue() > timeout.intValue()) {
                    timeout = unitTimeout;
                }
            }
        }

        return timeout;
    }

    /**
     * Delegates to stopScanning without force, so for LE it only stops when a restart is pending
     * or no timed stop is marked.
     */
    public final void beginScan(BluetoothCommunicationMode mode) {
        stopScanning(mode, false);
    }

    /**
     * Ends the LE scan that scheduleScanStop timed without reporting it; StopScanWorker reports the
     * end through onModeChanged once the scan lock is released.
     */
    public final void stopScan() {
        if (leScanner != null)
            leScanner.stopScanInternal(true);
    }

    /**
     * For LE, the stop runs only when scanRestart is set or no timed stop is marked, so a scan
     * with a queued StopScanWorker keeps running until that worker ends it. Queued stop work is
     * cancelled before stopping, and scanRestart is passed on to the scanner.
     */
    private void stopScanning(BluetoothCommunicationMode mode, boolean force) {
        if (BluetoothCommunicationMode.LE.equals(mode)) {
            if (BluetoothHelper.isBleSupported(context))
                synchronized (scanState) {
                    if (scanRestart || !scanState.scanning) {
                        scanState.scanning = false;
                        WorkManager.getInstance().cancelAllWorkByTag("TAG_SCAN");
                        leScanner.stopScanInternal(scanRestart);
                    }
                }
        } else {
            // force uses the classic stop variant that ignores the finish; otherwise the scanner
            // receives scanRestart.
            if (force) {
                classicScanner.stopScanIgnoringFinish();
            } else {
                classicScanner.stopScan(scanRestart);
            }
        }
    }

    @Override
    public final synchronized void onModeChanged(BluetoothCommunicationMode mode) {
        // A scan stopped for a connection or a reset is not evaluated; at most the UI is prompted
        // with UnitModeAction when the door-name override is on, BLE is present and the session
        // class is in ignoredActivities.
        if (scanRestart) {
            if (MobileConfig.getInstance().isShowDoorNamesOverride()
                    && hasBleFeature()
                    && App.getInstance().getSession() != null
                    && ignoredActivities.contains(App.getInstance().getSession().getClass())) {

                EventBus.getDefault().post(new UnitModeAction());
            }

            return;
        }

        // Scan results matter only for a logged-in user or during a registration step.
        if (!LoginManager.getInstance().isLoggedIn() && !RegistrationManager.getInstance(context).hasStep())
            return;

        // A false flag marks an ending that was caused on purpose, for example by onDataReceived
        // after it found targetUnit; the flag is consumed and reset here.
        synchronized (pendingLock) {
            if (!scanPending) {
                scanPending = true;
                return;
            }
        }

        List<UnitConfig> doors = new ArrayList<>();
        UnitConfig activeDoor = null;
        App app = App.getInstance();

        // While the signup activity is current, or without a MobileConfig, the scan is reported as
        // finding no units, which leads on into retryScan.
        if (app != null && App.getInstance().getCurrentSession() != null && App.getInstance().getCurrentSession() instanceof ActivitySignup || MobileConfig.getInstance() == null) {
            onStateChanged(BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS, null);
            return;
        }

        // cleanup registered devices without config
        for (Iterator<BluetoothDeviceInfo> iterator = scannedDevices.iterator(); iterator.hasNext(); ) {
            BluetoothDeviceInfo device = iterator.next();
            UnitConfig unit = unitStore.getUnitFor(device.getAddressString(), activeMode);

            if (unit != null)
                doors.add(unit);
            else
                iterator.remove();
        }

        // A device whose tracker entry is gone is taken at once; otherwise the entry with the
        // smallest createdAt wins. Example: createdAt values 500 and 300 select the second device.
        UnitCache granted = activeMode == 2 ? secondaryTracker : primaryTracker;
        BluetoothDeviceInfo nextDevice = null;
        CachedUnit uncachedDevice = null;

        for (BluetoothDeviceInfo info : scannedDevices) {
            CachedUnit unit = granted.get(info.getAddressString());

            if (unit == null) {
                nextDevice = info;
                break;
            }

            // select the oldest device in the list
            if (uncachedDevice == null || unit.getCreatedAt() < uncachedDevice.getCreatedAt()) {
                nextDevice = info;
                uncachedDevice = unit;
            }
        }

        // The chosen cached device becomes activeDoor only when its config has a command for
        // activeMode at the current server time.
        if (nextDevice != null)
            for (UnitConfig unit : doors)
                if (unit.getNormalizedBluetoothAddress().equals(nextDevice.getAddressString()) && unit.findCommand(activeMode, ServerClock.currentTimeMillis()) != null) {
                    activeDoor = unit;
                    break;
                }


        // Drops sampled devices that have no config for the active mode and adds the configs of
        // the rest to the candidate doors.
        for (Iterator<BluetoothDeviceInfo> iterator = recentSamples.keySet().iterator(); iterator.hasNext(); ) {
            BluetoothDeviceInfo device = iterator.next();
            UnitConfig unit = unitStore.getUnitFor(device.getAddressString(), activeMode);

            if (unit != null)
                doors.add(unit);
            else
                iterator.remove();
        }

        if (BluetoothCommunicationMode.LE.equals(mode)) {
            // With door names shown and no classic unit, no door is chosen here: the LE scan
            // restarts, and units reach the UI through UnitDiscovery events from onDataReceived.
            if (MobileConfig.getInstance().shouldShowDoorNames() && !hasClassicUnit(unitStore.getUnits())) {
                try {
                    startScan(BluetoothCommunicationMode.LE);
                } catch (WrappedIOException ignored) {
                }

                return;
            }

            // Removes samples older than the scanner timeout first, so a device that was only
            // heard early in the scan no longer counts.
            pruneOldSamples();
            if (recentSamples.size() == 0) {
                // DUAL and CLASSIC modes fall back to classic discovery; in LE-only mode a cached
                // device with a command is connected, otherwise a retry is scheduled.
                if (unitMode == BluetoothUnitMode.DUAL || unitMode == BluetoothUnitMode.CLASSIC) {
                    try {
                        onStateChanged(BluetoothCommunicationState.SCAN_STARTED, null);
                        startScan(BluetoothCommunicationMode.CLASSIC);
                    } catch (WrappedIOException e) {
                        EventBus.getDefault().post(e);
                    }
                } else if (scannedDevices.size() > 0) {
                    if (activeDoor != null) {
                        dispatchConnect(nextDevice, activeDoor, true);
                    } else {
                        onStateChanged(BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS, null);
                        scheduleRetry();
                    }
                } else {
                    // When nothing was seen at all, the scan is reported as finished without
                    // units, READY follows, and with the override on the LE scan starts again.
                    onStateChanged(BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS, null);
                    onStateChanged(BluetoothCommunicationState.READY, null);

                    try {
                        if (MobileConfig.getInstance().isShowDoorNamesOverride())
                            startScan(BluetoothCommunicationMode.LE);
                    } catch (WrappedIOException ignored) {
                    }
                }

                return;
            } else {
                BluetoothDeviceInfo target = null;

                // Picks the device with the highest average RSSI. Example: A with -60 and -70
                // averages -65 and beats B with -80.
                for (BluetoothDeviceInfo device : recentSamples.keySet())
                    if (target == null || averageRssi(recentSamples.get(device)) > averageRssi(recentSamples.get(target)))
                        target = device;

                if (target != null) {
                    UnitConfig targetDoor = null;

                    for (UnitConfig unit : doors)
                        if (unit.getNormalizedBluetoothAddress().equals(target.getAddressString()) && unit.findCommand(activeMode, ServerClock.currentTimeMillis()) != null) {
                            targetDoor = unit;
                            break;
                        }

                    // The strongest device opens only if a matching config has a current command;
                    // a weaker device is not tried in its place.
                    if (targetDoor != null) {
                        dispatchConnect(target, targetDoor, true);
                        return;
                    } else {
                        onStateChanged(BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS, null);
                        scheduleRetry();
                        return;
                    }
                }

                onStateChanged(BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS, null);
                onStateChanged(BluetoothCommunicationState.READY, null);
            }

        } else {
            // Classic branch: with neither samples nor a cached candidate, a retry is scheduled,
            // and with the override on and BLE present the LE scan resumes.
            if (recentSamples.size() == 0 && nextDevice == null) {
                if (scanPending) {
                    onStateChanged(BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS, null);
                }
                scheduleRetry();

                if (MobileConfig.getInstance().isShowDoorNamesOverride() && hasBleFeature()) {
                    try {
                        onStateChanged(BluetoothCommunicationState.READY, null);
                        startScan(BluetoothCommunicationMode.LE);
                    } catch (WrappedIOException e) {
                        EventBus.getDefault().post(e);
                    }
                }

                return;
            }

            if (recentSamples.size() != 0) {
                // A classic sighting ends the scan after the first usable unit, so the first key
                // is the device found. A null config makes connectUnit report no units.
                BluetoothDeviceInfo deviceInfo = recentSamples.keySet().iterator().next();
                UnitConfig config = null;

                for (UnitConfig unit : doors)
                    if (unit.getNormalizedBluetoothAddress().equals(deviceInfo.getAddressString()) && unit.findCommand(activeMode, ServerClock.currentTimeMillis()) != null) {
                        config = unit;
                        break;
                    }

                dispatchConnect(deviceInfo, config, true);
            } else if (activeDoor != null) {
                dispatchConnect(nextDevice, activeDoor, true);
            } else {
                onStateChanged(BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS, null);
                scheduleRetry();
            }
        }
    }

    /**
     * Iterates over a copy of the entry set so that keys can be removed from recentSamples inside
     * the loop. Samples whose timestamp plus the scanner timeout (3000 ms if unset) lies in the
     * past are dropped, and devices left with no samples are removed.
     */
    private void pruneOldSamples() {
        int scanTimeout = leScanner.getScanTimeout() == null ? 3000 : leScanner.getScanTimeout();

        if (recentSamples != null && !recentSamples.isEmpty()) {
            Set<Map.Entry<BluetoothDeviceInfo, List<DeviceSample>>> entries = new HashSet<>(recentSamples.entrySet());

            for (Map.Entry<BluetoothDeviceInfo, List<DeviceSample>> entry : entries) {
                List<DeviceSample> samplesForRemoval = new ArrayList<>();
                List<DeviceSample> samples = entry.getValue();

                if (samples != null) {
                    for (DeviceSample sample : samples) {
                        // Example: timeout 2000 and now 10000; a sample at 7500 expires (9500 <
                        // 10000), and a sample at 8500 stays.
                        if (sample.timestamp + scanTimeout < SystemClock.elapsedRealtime()) {
                            samplesForRemoval.add(sample);
                        }
                    }

                    samples.removeAll(samplesForRemoval);
                    if (samples.isEmpty())
                        recentSamples.remove(entry.getKey());
                }
            }
        }
    }

    /**
     * Posts a ReadyTask for this manager to run after one second.
     */
    private void scheduleRetry() {
        // The main Looper, as StopScanWorker reaches this from a thread without one.
        new Handler(Looper.getMainLooper()).postDelayed(new ReadyTask(this), 1000L);
    }

    /**
     * Averages only the samples still inside the scanner timeout window, the same test
     * pruneOldSamples uses to keep a sample. Example: -60 and -70 in the window give -65.
     */
    private double averageRssi(List<DeviceSample> samples) {
        double sum = 0;
        int numTotal = 0;
        int scanTimeout = leScanner.getScanTimeout() == null ? 3000 : leScanner.getScanTimeout();

        for (DeviceSample sample : samples) {
            if (sample.timestamp + scanTimeout >= SystemClock.elapsedRealtime()) {
                numTotal++;
                sum += sample.rssi;
            }
        }

        return sum / (double) numTotal;
    }

    /**
     * When both the confirmation flag and the door-name flag are TRUE (null counts as false), the
     * choice goes to listeners as a BluetoothAccessEvent carrying the active mode; otherwise the
     * connection starts directly.
     */
    private void dispatchConnect(BluetoothDeviceInfo deviceInfo, UnitConfig config, boolean active) {
        if (Boolean.TRUE.equals(MobileConfig.getInstance().getShowDoorNameConfirmation()) && Boolean.TRUE.equals(MobileConfig.getInstance().shouldShowDoorNames()))
            EventBus.getDefault().post(new BluetoothAccessEvent(deviceInfo, config, active, activeMode));
        else
            connectUnit(deviceInfo, config, active);
    }

    /**
     * A null config ends the attempt with SCAN_FINISHED_NO_UNITS and READY. Otherwise any running
     * scans are stopped before the unit is contacted.
     */
    public final void connectUnit(BluetoothDeviceInfo deviceInfo, UnitConfig config, boolean active) {
        if (config == null) {
            onStateChanged(BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS, null);
            onStateChanged(BluetoothCommunicationState.READY, null);
            return;
        }

        // Sets scanRestart before stopping, so the scan ending that follows is ignored by
        // onModeChanged rather than choosing another door.
        if (BluetoothHelper.isBleSupported(context) && leScanner.isScanning()) {
            scanRestart = true;
            stopScanning(BluetoothCommunicationMode.LE, true);
        }

        if (classicScanner.isDiscovering())
            classicScanner.stopScanIgnoringFinish();

        // For a private user with a firmware update available, a ScanResult event with the device
        // is posted instead of opening the door.
        if (User.isCurrentUserPrivate() && active && config.isFirmwareUpdateAvailable()) {
            EventBus.getDefault().post(
                    new ScanResult(
                            config,
                            activeMode,
                            deviceInfo.getDevice()
                    )
            );
        } else {
            DoorFoundTask connectTask = new DoorFoundTask(this, deviceInfo, config);

            // Units whose credentials have a major version below 4 need the phone's own Bluetooth
            // address; while it is unknown, the task is handed over with a string resource in a
            // DelayedRunnableAction instead of running.
            if (config.getCachedCredentials().getMajorVersion() < 4 && BluetoothHelper.getBluetoothAddress(context) == null) {
                EventBus.getDefault().post(new DelayedRunnableAction(connectTask, 2131427851));
            } else {
                execute(connectTask);
            }
        }
    }

    @Override
    public final void onDataReceived(final BluetoothDevice device, int rssi, final byte[] data, BluetoothCommunicationMode mode) {
        if (targetUnit != null) {
            // The reported address is normalized before the case-insensitive comparison with the
            // unit's normalized address.
            if (MacAddressUtils.normalizeMac(device.getAddress()).equalsIgnoreCase(targetUnit.getNormalizedBluetoothAddress())) {
                // Clears scanPending before stopping, so the onModeChanged call for this scan's
                // end returns without choosing a second door.
                synchronized (pendingLock) {
                    scanPending = false;
                }

                stopScanning(mode, false);

                dispatchConnect(new BluetoothDeviceInfo(device, rssi, data), targetUnit, true);
            }
        } else {
            if (unitStore != null) {
                if (unitStore.hasUnit(device.getAddress(), activeMode)) {
                    // With door names shown, the device gets its config attached as details and is
                    // announced as a UnitDiscovery for the UI to show.
                    if (MobileConfig.getInstance() != null && MobileConfig.getInstance().shouldShowDoorNames()) {
                        BluetoothDeviceInfo deviceInfo = new BluetoothDeviceInfo(device, rssi, data);
                        deviceInfo.setDetails(unitStore.getUnitFor(device.getAddress(), activeMode));

                        EventBus.getDefault().post(new UnitDiscovery(deviceInfo, activeMode));

                    } else {
                        UnitCache granted = activeMode == 2 ? secondaryTracker : primaryTracker;
                        CachedUnit cached = granted.get(device.getAddress());

                        if (cached == null) {
                            UnitConfig config = unitStore.getUnitFor(device.getAddress(), activeMode);

                            if (config.findCommand(activeMode, ServerClock.currentTimeMillis()) != null) {
                                // A classic sighting of a unit with a current command replaces its
                                // entry with a single sample and ends discovery.
                                if (BluetoothCommunicationMode.CLASSIC.equals(mode)) {
                                    recentSamples.put(
                                            new BluetoothDeviceInfo(device, rssi, data),
                                            new ArrayList<DeviceSample>(Collections.singletonList(new DeviceSample(rssi, new Date().getTime())))
                                    );

                                    stopScanning(mode, false);
                                } else if (!BluetoothUnitMode.CLASSIC.equals(config.getBtMode())) {
                                    BluetoothDeviceInfo info = new BluetoothDeviceInfo(device, rssi, data);
                                    List<DeviceSample> samples = recentSamples.get(info);
                                    if (samples == null) {
                                        samples = new ArrayList<>();
                                        recentSamples.put(info, samples);
                                    }

                                    // The window holds as many samples as the LE packet limit, or
                                    // 4 when there is no config or the limit is null or not
                                    // positive.
                                    int numSamples = MobileConfig.getInstance() == null ||
                                            MobileConfig.getInstance().getLeAdvertisingPacketLimit() == null ||
                                            MobileConfig.getInstance().getLeAdvertisingPacketLimit() <= 0 ?
                                            4 : MobileConfig.getInstance().getLeAdvertisingPacketLimit();

                                    // Example with a limit of 3: [a, b, c] plus d drops a and
                                    // gives [b, c, d].
                                    if (samples.size() >= numSamples)
                                        samples.remove(0);

                                    samples.add(new DeviceSample(rssi, SystemClock.elapsedRealtime()));
                                }
                            }
                        } else {
                            // In continuous mode, cached units are not collected, so a unit in its
                            // tracker delay cannot be picked as the oldest device.
                            if (MobileConfig.getInstance() == null || !MobileConfig.getInstance().isContinuousMode()) {
                                BluetoothDeviceInfo deviceInfo = new BluetoothDeviceInfo(device, rssi, data);

                                if (!scannedDevices.contains(deviceInfo))
                                    scannedDevices.add(deviceInfo);
                            }
                        }
                    }
                }
            }

            RegistrationManager.getInstance(context);
            BluetoothDeviceInfo deviceInfo = new BluetoothDeviceInfo(device, rssi, data);
            RegistrationManager.postDevice(deviceInfo);
        }
    }

    /**
     * Called after a scan finishes without units. With no units holding active keys, it clears
     * scanPending and reports READY; a cleared flag stops the retry.
     */
    private void retryScan() {
        synchronized (pendingLock) {
            if (unitStore.countUnitsWithActiveKeys() == 0) {
                scanPending = false;
                onStateChanged(BluetoothCommunicationState.READY, null);
            }

            if (!scanPending)
                return;
        }

        // With a config, another scan starts only outside continuous mode and while retryCount is
        // below scanCycles - 1; example: 3 cycles allow retries at counts 0 and 1, so three scans
        // in total.
        if (MobileConfig.getInstance() == null || !MobileConfig.getInstance().isContinuousMode() && retryCount < (MobileConfig.getInstance().getScanCycles() - 1L)) {
            retryCount++;

            // The retry repeats the scan of the mode that was active.
            if (activeMode == 1)
                startFreshScan();
            else if (activeMode == 2)
                startSecondaryScan();

        }
    }

    /**
     * Called on every READY: in continuous mode with the primary mode active, a new scan starts
     * unless scanPending was cleared or no unit has active keys.
     */
    private void restartIfAutoScan() {
        synchronized (pendingLock) {
            if (!scanPending)
                return;

            if (unitStore.countUnitsWithActiveKeys() == 0) {
                scanPending = false;
                onStateChanged(BluetoothCommunicationState.READY, null);
                return;
            }
        }

        if (MobileConfig.getInstance() != null && MobileConfig.getInstance().isContinuousMode() && activeMode == 1)
            startFreshScan();
    }

    public final BluetoothCommunicationState getState() {
        return state;
    }

    public final void notifyState(BluetoothCommunicationState state) {
        onStateChanged(state, null);
    }

    /**
     * Reports the door that DoorFoundTask is about to connect to.
     */
    final void prepareForConnection() {
        notifyState(BluetoothCommunicationState.UNIT_FOUND);
    }

    @Override
    public final void onStateChanged(BluetoothCommunicationState state, BluetoothDevice device) {
        this.state = state;
        UnitCache tracker = activeMode == 2 ? secondaryTracker : primaryTracker;
        UnitConfig config = device == null ? null : unitStore.getUnitFor(device.getAddress(), activeMode);

        switch (state) {
            // After an opening, the unit is cached with a delay: in continuous mode, repetitions
            // within doorOpenRepetitions use the repetition delay, and the last one resets the
            // count and uses keyReactivate; otherwise the greylist period applies.
            case MAJOR_SUCCESS:
                if (config != null) {
                    config.resetCounter();
                    long delay = MobileConfig.getInstance().getKeyReactivate();

                    try {
                        if (MobileConfig.getInstance().isContinuousMode()) {
                            // Example with 3 repetitions: repeat counts 0 and 1 step up with the
                            // repetition delay, and at 2 the count returns to 0 with
                            // keyReactivate.
                            if (config.getRepeatCount() < config.getDoorOpenRepetitions() - 1) {
                                config.setRepeatCount(config.getRepeatCount() + 1);
                                delay = config.getDoorOpenRepetitionDelay();
                            } else {
                                config.setRepeatCount(0);
                                delay = MobileConfig.getInstance().getKeyReactivate();
                            }
                        } else {
                            delay = MobileConfig.getInstance().getGreylistPeriod();
                        }
                    } catch (Exception ignored) {
                    }

                    tracker.put(new CachedUnit(config, delay));
                }

                break;

            case MAJOR_FAIL:
                if (config != null) {
                    try {
                        // A failure raises the unit's counter and caches it with the delay that
                        // UnitCache.computeDelay derives from the unit.
                        config.incrementCounter();
                        tracker.put(new CachedUnit(config, UnitCache.computeDelay(config)));
                    } catch (Exception ignored) {
                    }
                }

                break;

            case SCAN_FINISHED_NO_UNITS:
                if (MobileConfig.getInstance() != null) {
                    // The "no doors found" message with code 124 is logged only outside continuous
                    // mode, while a retry is attempted in both cases.
                    if (!MobileConfig.getInstance().isContinuousMode()) {
                        ServerLogger.getInstance().logMessage(null, 124, "no doors found", null, null);
                    }

                    retryScan();
                }

                break;

            case READY:
                // The sticky READY event is posted unless a registration step is running without a
                // registration scan.
                if (!RegistrationManager.getInstance(context).hasStep() || RegistrationManager.getInstance(context).isScanning()) {
                    EventBus.getDefault().postSticky(new CommunicationEvent(state));
                }

                EventBus.getDefault().post(new ForegroundEvent());
                restartIfAutoScan();
                // Returns so that READY is not posted a second time as a non-sticky event with the
                // mode.
                return;

            default:
                break;
        }

        EventBus.getDefault().post(new CommunicationEvent(state, activeMode));
    }

    public final int getBluetoothState() {
        // Reports STATE_OFF when the device has no Bluetooth adapter.
        BluetoothAdapter adapter = BluetoothHelper.getAdapter2(context);

        if (adapter != null)
            return adapter.getState();
        else
            return BluetoothAdapter.STATE_OFF;
    }

    /**
     * Clears scanPending first, so the scan endings caused here are ignored and the READY posted
     * at the end does not restart scanning in restartIfAutoScan.
     */
    public final void resetScan(boolean restart) {
        synchronized (pendingLock) {
            scanPending = false;
        }

        scanRestart = restart;
        // restart doubles as the force flag for the classic stop; the LE stop below is never
        // forced.
        stopScanning(BluetoothCommunicationMode.CLASSIC, restart);

        if (leScanner != null)
            stopScanning(BluetoothCommunicationMode.LE, false);

        onStateChanged(BluetoothCommunicationState.READY, null);
    }

    /**
     * Stops both scanners without a restart, resets the KeyRefreshManager's shared state and
     * unregisters the communicator from the EventBus.
     */
    public final void shutdown() {
        synchronized (pendingLock) {
            scanPending = false;
        }

        if (leScanner != null)
            leScanner.stopScanInternal(false);
        classicScanner.stopScan(false);
        KeyRefreshManager.reset();

        EventBus.getDefault().unregister(communicator);
    }

    /**
     * Starts a primary-mode scan with no target unit; an empty primary tracker triggers a
     * STATUS_CHANGED post first.
     */
    public final void startFreshScan() {
        scanStartTime = 0;
        targetUnit = null;

        if (primaryTracker.size() == 0) {
            EventBus.getDefault().post(new KeysStatusEvent(KeysStatusEvent.KeysStatus.STATUS_CHANGED));
        }

        synchronized (pendingLock) {
            scanPending = true;
        }

        activeMode = 1;

        if (!MobileConfig.getInstance().isShowDoorNamesOverride()) {
            try {
                // Without the door-name override, LE is used when supported and the unit mode
                // allows it; otherwise classic discovery runs.
                if (BluetoothHelper.isBleSupported(context) && (unitMode == BluetoothUnitMode.LE || unitMode == BluetoothUnitMode.DUAL)) {
                    startScan(BluetoothCommunicationMode.LE);
                } else {
                    startScan(BluetoothCommunicationMode.CLASSIC);
                    notifyState(BluetoothCommunicationState.SCAN_STARTED);
                }
            } catch (WrappedIOException e) {
                EventBus.getDefault().post(e);
            }
        } else {
            // With the override, a running LE scan only gets its timed stop checked, while a new
            // one starts in the mode that unitMode gives.
            if (hasBleFeature()) {
                if (leScanner.isScanning()) {
                    startScanForUnit();
                } else {
                    try {
                        startScan(null);
                        scheduleScanStop();
                    } catch (WrappedIOException ignored) {
                    }
                }
            } else {
                try {
                    startScan(BluetoothCommunicationMode.CLASSIC);
                    notifyState(BluetoothCommunicationState.SCAN_STARTED);
                } catch (WrappedIOException e) {
                    EventBus.getDefault().post(e);
                }
            }
        }
    }

    /**
     * Connects a unit chosen in the door-name list, using the config that onDataReceived attached
     * as details.
     */
    public final void connectDevice(BluetoothDeviceInfo deviceInfo, boolean manually) {
        dispatchConnect(deviceInfo, deviceInfo.getDetails(), manually);
    }

    /**
     * Reports SCAN_STARTED and, if LE is scanning, queues a StopScanWorker for the time the scan
     * has left.
     */
    private void scheduleScanStop() {
        onStateChanged(BluetoothCommunicationState.SCAN_STARTED, null);

        if (leScanner.isScanning()) {
            // Example: timeout 3000 and a scan started 1200 ms ago give a delay of 1800 ms; an
            // overdue scan gets 0.
            long remainder = leScanner.getScanTimeout() - (SystemClock.elapsedRealtime() - leScanner.getScanStartTime());

            final OneTimeWorkRequest.Builder workBuilder = new OneTimeWorkRequest.Builder(StopScanWorker.class);

            workBuilder.addTag("TAG_SCAN");
            workBuilder.setInitialDelay(remainder < 0 ? 0 : remainder, TimeUnit.MILLISECONDS);
            final OneTimeWorkRequest stopWork = workBuilder.build();

            // Earlier work with the same tag is cancelled first, so at most one timed stop is
            // queued.
            WorkManager.getInstance().cancelAllWorkByTag("TAG_SCAN");
            WorkManager.getInstance().enqueue(Collections.singletonList(stopWork));

            synchronized (scanState) {
                // Marks the timed stop, so stopScanning leaves the scan running unless a restart
                // is requested.
                scanState.scanning = true;
            }
        }
    }

    public final boolean isScanning() {
        synchronized (scanState) {
            return scanState.scanning;
        }
    }

    /**
     * True while DoorFoundTask talks to a unit.
     */
    public final boolean isConnected() {
        return busy;
    }

    /**
     * Restarts the LE scan that collects the units in range, as after the location settings were
     * turned on; only classic units, or no LE hardware, leave it off.
     */
    public final void resumeConnection() {
        if (BluetoothUnitMode.CLASSIC.equals(unitMode) || !hasBleFeature())
            return;

        try {
            startScan(BluetoothCommunicationMode.LE);
        } catch (WrappedIOException e) {
            EventBus.getDefault().post(e);
        }
    }

    /**
     * True once a running LE scan has lasted its full timeout. Example: timeout 3000 and started
     * 3500 ms ago.
     */
    private boolean isLeScanDue() {
        LeScanner leScanner = this.leScanner;
        return hasBleFeature() && leScanner.isScanning() && SystemClock.elapsedRealtime() - leScanner.getScanStartTime() >= leScanner.getScanTimeout();
    }

    /**
     * Works like startFreshScan for the secondary mode, but leaves targetUnit as it is, and with
     * the override it always goes through startScanForUnit.
     */
    public final void startSecondaryScan() {
        scanStartTime = 0;

        synchronized (pendingLock) {
            scanPending = true;
        }

        activeMode = 2;

        if (secondaryTracker.size() == 0) {
            EventBus.getDefault().post(new KeysStatusEvent(KeysStatusEvent.KeysStatus.STATUS_CHANGED));
        }

        if (!MobileConfig.getInstance().isShowDoorNamesOverride()) {
            try {
                if (BluetoothHelper.isBleSupported(context) && (unitMode == BluetoothUnitMode.LE || unitMode == BluetoothUnitMode.DUAL)) {
                    startScan(BluetoothCommunicationMode.LE);
                } else {
                    startScan(BluetoothCommunicationMode.CLASSIC);
                }
            } catch (WrappedIOException e) {
                EventBus.getDefault().post(e);
            }
        } else {
            if (hasBleFeature())
                startScanForUnit();
            else
                try {
                    startScan(BluetoothCommunicationMode.CLASSIC);
                } catch (WrappedIOException e) {
                    EventBus.getDefault().post(e);
                }
        }
    }

    /**
     * Switches to the secondary mode before connecting, so the tracker and the events refer to
     * mode 2.
     */
    public final void connectDeviceLe(BluetoothDeviceInfo deviceInfo, boolean manually) {
        activeMode = 2;
        dispatchConnect(deviceInfo, deviceInfo.getDetails(), manually);
    }

    public final KeyRefreshManager getUnitStore() {
        return unitStore;
    }

    /**
     * Logs the combined size of both trackers, then drops every cached entry, so all units can be
     * opened again at once.
     */
    public final void resetTrackers() {
        ServerLogger.getInstance().enqueueLog(new LogEntry(ServerClock.currentTimeMillis(), "", 32, "Reactivated keys:" + ((primaryTracker == null ? 0 : primaryTracker.size()) + (secondaryTracker == null ? 0 : secondaryTracker.size())), null, null));
        primaryTracker = new UnitCache();
        secondaryTracker = new UnitCache();
        unitStore.setStatus(KeysStatusEvent.KeysStatus.STATUS_CHANGED);
    }

    public final void setActiveMode(int activeMode) {
        this.activeMode = activeMode;
    }

    /**
     * Requires API level 18 or higher and the system's BLE feature flag; a null context or package
     * manager gives false.
     */
    public final boolean hasBleFeature() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                context != null &&
                context.getPackageManager() != null &&
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Classic mode only prompts the UI. An LE scan past its timeout is stopped unless door names
     * are shown in a mode other than DUAL; a scan still inside its timeout gets a timed stop.
     */
    public final void startScanForUnit() {
        if (BluetoothUnitMode.CLASSIC.equals(unitMode)) {
            EventBus.getDefault().post(new UnitModeAction());
            return;
        }

        if (isLeScanDue()) {
            if (!MobileConfig.getInstance().shouldShowDoorNames() || BluetoothUnitMode.DUAL.equals(unitMode))
                stopScanning(BluetoothCommunicationMode.LE, false);

        } else
            scheduleScanStop();
    }

    /**
     * Restarts the timeout clock, so isLeScanDue and scheduleScanStop measure from now.
     */
    public final void updateLeScanTime() {
        if (leScanner != null)
            leScanner.setScanStartTime(SystemClock.elapsedRealtime());
    }

    public final Object getScanLock() {
        return pendingLock;
    }

    /**
     * Lets the next finished scan be evaluated by onModeChanged.
     */
    public final void allowScan() {
        scanPending = true;
    }

    public final class ScanState {

        public boolean scanning = false;
    }

    /**
     * One RSSI reading with its time; pruneOldSamples and averageRssi compare the timestamp with
     * SystemClock.elapsedRealtime.
     */
    private final class DeviceSample {

        int rssi;
        long timestamp;

        private DeviceSample(int rssi, long timestamp) {
            this.rssi = rssi;
            this.timestamp = timestamp;
        }
    }
}
