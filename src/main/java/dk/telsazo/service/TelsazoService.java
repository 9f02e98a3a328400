package dk.telsazo.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.BluetoothEventAction;
import dk.telsazo.action.BluetoothFlagAction;
import dk.telsazo.action.BluetoothStateAction;
import dk.telsazo.action.BooleanAction;
import dk.telsazo.action.FlagAction;
import dk.telsazo.action.KeysChangedAction;
import dk.telsazo.action.KeysRefreshEvent;
import dk.telsazo.action.LogEntryAction;
import dk.telsazo.action.RunnableAction;
import dk.telsazo.action.ToggleAction;
import dk.telsazo.action.UnitModeAction;
import dk.telsazo.event.generic.LogsSentEvent;
import dk.telsazo.event.generic.SyncEvent;
import dk.telsazo.event.keys.KeysStatusEvent;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.KeyRefreshManager;
import dk.telsazo.manager.LoginManager;
import dk.telsazo.manager.ServerLogger;
import dk.telsazo.manager.bluetooth.BluetoothManager2;

import unnamed.BluetoothStateEvent;
import unnamed.CommunicationEvent;

/**
 * The app's service, started by ActivityMain and ActivitySignup. It holds the Bluetooth manager
 * (and through it the unit keys) and the server logger while it runs, and carries out the actions
 * the screens post.
 */
public class TelsazoService extends Service {

    private static final String CHANNEL_ID = "telsazo";

    private static TelsazoService instance;

    private BluetoothManager2 bluetoothManager;
    private ServerLogger serverLogger;
    /**
     * Set by a log-out request; the log-out itself follows once the remaining logs are sent.
     */
    private volatile boolean logoutRequested = false;

    /**
     * Null while the service is not running.
     */
    public static TelsazoService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serverLogger = ServerLogger.init(this);
        registerReceiver(serverLogger, ServerLogger.getConnectivityFilter());
        bluetoothManager = new BluetoothManager2(this);
        instance = this;
        // ActivityMain starts this as a foreground service, which must show its notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                .setContentTitle(getString(R.string.app_name))
                .build();
        startForeground(1, notification);
        // Sticky, so the key refresh that ActivityMain posts before starting the service is seen.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        bluetoothManager.shutdown();
        unregisterReceiver(serverLogger);
        instance = null;
        super.onDestroy();
    }

    public final BluetoothManager2 getBluetoothManager() {
        return bluetoothManager;
    }

    public final BluetoothManager2 getConnection() {
        return bluetoothManager;
    }

    public final KeyRefreshManager getKeyManager() {
        return bluetoothManager.getUnitStore();
    }

    public final KeyRefreshManager getUnitManager() {
        return bluetoothManager.getUnitStore();
    }

    public final boolean isLogoutRequested() {
        return logoutRequested;
    }

    /**
     * Ends the Bluetooth work and the service, as when the user leaves the app.
     */
    public final void disconnect() {
        stopForeground(true);
        stopSelf();
    }

    /**
     * A door picked from the list, or an open that goes ahead after the firmware prompt (done).
     */
    public void onEvent(BluetoothFlagAction action) {
        bluetoothManager.connectDevice(action.getBluetoothUnit(), !action.isDone());
    }

    /**
     * The same for a lock (mode 2).
     */
    public void onEvent(BluetoothStateAction action) {
        bluetoothManager.connectDeviceLe(action.getDeviceInfo(), !action.isEnabled());
    }

    /**
     * The user's answer to the door confirmation; a refusal needs nothing more here.
     */
    public void onEvent(BluetoothEventAction action) {
        if (action.isFlag()) {
            bluetoothManager.connectUnit(action.getBluetoothUnit(), action.getUnit(), action.isSuccess());
        }
    }

    /**
     * A scan or connection that was given up, or the app leaving the screen: back to READY.
     */
    public void onEvent(BooleanAction action) {
        bluetoothManager.resetScan(action.isSet());
    }

    /**
     * The connection that waited for the phone's Bluetooth address.
     */
    public void onEvent(RunnableAction action) {
        bluetoothManager.execute(action.getRunnable());
    }

    public void onEvent(UnitModeAction action) {
        if (action.getUnitMode() != null) {
            bluetoothManager.setUnitMode(action.getUnitMode());
        }
        bluetoothManager.resumeConnection();
    }

    /**
     * Each unit seen in a scan, for the registration screen.
     */
    public void onEvent(BluetoothStateEvent event) {
        EventBus.getDefault().post(new CommunicationEvent(event.getDevice()));
    }

    public void onEvent(KeysRefreshEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        bluetoothManager.resetUnitState();
    }

    public void onEvent(KeysChangedAction action) {
        EventBus.getDefault().removeStickyEvent(action);
        bluetoothManager.resetUnitState();
    }

    public void onEvent(KeysStatusEvent event) {
        if (KeysStatusEvent.KeysStatus.RECEIVED.equals(event.getStatus())) {
            bluetoothManager.refreshUnitMode();
        }
    }

    public void onEvent(LogEntryAction action) {
        serverLogger.enqueueLog(action.getLogEntry());
    }

    /**
     * Sends the logs, at once when set.
     */
    public void onEvent(FlagAction action) {
        if (User.getInstance() != null) {
            ServerLogger.scheduleSend(action.isSet());
        }
    }

    /**
     * A log-out: the remaining logs are sent with the session's token first.
     */
    public void onEvent(ToggleAction action) {
        logoutRequested = true;
        if (User.getInstance() != null) {
            ServerLogger.sendNow();
        } else {
            LoginManager.getInstance().logout(false);
        }
    }

    /**
     * The server ended the session (LOGOUT_NOW) or it expired, on any call: logged out as above.
     */
    public void onEvent(RestError error) {
        if (RestError.ErrorCode.LOGOUT_NOW.equals(error.getErrorCode()) || RestError.ErrorCode.SESSION_EXPIRED.equals(error.getErrorCode())) {
            onEvent(new ToggleAction());
        }
    }

    public void onEvent(LogsSentEvent event) {
        if (LogsSentEvent.AppStatus.SIGNING_OUT.equals(event.getStatus())) {
            LoginManager.getInstance().logout(false);
        }
    }

    /**
     * The logs could not be sent; a pending log-out goes ahead without them.
     */
    public void onEvent(SyncEvent event) {
        if (logoutRequested) {
            LoginManager.getInstance().logout(false);
        }
    }
}
