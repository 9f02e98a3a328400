/*
 * Stores client log entries in a local database and schedules a WorkManager job running
 * SendLogsWorker to upload them. enqueueLog writes a JSON record for the current user and, when
 * the mobile config asks for immediate sending, schedules an upload. A shared static lock guards
 * nextRunTime, the elapsed-realtime moment of the pending run, so requests that fall inside a
 * window already covered are dropped. As a connectivity receiver it re-enables sending and
 * schedules an upload when the network returns, and cancels work when it drops. getInstance
 * returns null until init has run.
 */
package dk.telsazo.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;

import dk.telsazo.library.model.log.LogEntry;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.login.User;
import dk.telsazo.worker.SendLogsWorker;

import java.util.concurrent.TimeUnit;

import unnamed.KeyValueStorage;
import unnamed.LogDatabase;
import unnamed.LogRecord;
import unnamed.RestClient;
import unnamed.ServerClock;

public class ServerLogger extends BroadcastReceiver {

    private static final String TAG = ServerLogger.class.getSimpleName();
    private static ServerLogger instance;
    private final Context context;
    private Gson gson;
    /**
     * Static so the static scheduling methods and the instance's cancelSending share one monitor.
     */
    private static final Object lock = new Object();

    private int pendingCount = 0;

    /**
     * Elapsed-realtime milliseconds of the next scheduled run, or null when none is known.
     */
    private static Long nextRunTime = null;

    public static void resetNextRun() {
        synchronized (lock) {
            nextRunTime = null;
        }
    }

    public static ServerLogger init(Context ctx) {
        instance = new ServerLogger(ctx);
        return instance;
    }

    public static ServerLogger getInstance() {
        return instance;
    }

    public final void enqueueLog(LogEntry entry) {

        if (null == User.getInstance()) {

            return;
        }

        long userId = User.getInstance().getId();
        LogRecord logRecord = new LogRecord(userId, gson.toJson(entry));
        LogDatabase.getInstance(context).insertLog(logRecord);

        if (MobileConfig.getInstance().isSendLogsImmediately()) {
            // Sends at once if the last send was over 10 s ago, otherwise waits; for example, last
            // sent 3 s ago gives a 2000 ms delay.
            if (SystemClock.elapsedRealtime() - SendLogsWorker.lastSentTime > 10000) {
                scheduleSendDelayed(0);
            } else {
                scheduleSendDelayed(2000);
            }
        }
    }

    private ServerLogger(Context ctx) {
        context = ctx;
        this.gson = new Gson();

        boolean frash;
        // The flag is moved from default preferences into the key-value storage when present;
        // otherwise Boolean.valueOf reads it, yielding true only for the text "true", ignoring
        // case.
        if (PreferenceManager.getDefaultSharedPreferences(context).contains("FRASH_INSTALLATION")) {
            frash = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FRASH_INSTALLATION", true);
            // Copies the flag from the default shared preferences into the key-value storage
            KeyValueStorage.getInstance(context).putString("FRASH_INSTALLATION", String.valueOf(frash));
        } else {
            frash = Boolean.valueOf(KeyValueStorage.getInstance(context).getString("FRASH_INSTALLATION"));
        }
        if (frash) {
            // gson must already be set, since enqueueLog serializes with it; the flag is then
            // stored as false, so the entry is logged once.
            enqueueLog(new LogEntry(ServerClock.currentTimeMillis(), "", 32, "Fresh installation detected", null, null));

            KeyValueStorage.getInstance(context).putString("FRASH_INSTALLATION", "false");
        }
    }

    public final void logMessage(String bluetoothAddress, int type, String message, String tokenFromDecryptedPacket, byte[] lastSentPacketBytes) {
        enqueueLog(new LogEntry(ServerClock.currentTimeMillis(), bluetoothAddress, type, message, tokenFromDecryptedPacket, lastSentPacketBytes));
    }

    public final void cancelSending() {
        synchronized (lock) {
            SendLogsWorker.serverLoggingEnabled = false;
            WorkManager.getInstance().cancelAllWorkByTag("TAG_SEND_LOGS");
            pendingCount = 0;
            nextRunTime = null;
        }
    }

    public static void scheduleSend(boolean immediate) {
        scheduleSendDelayed(immediate ? 0 : 10000);
    }

    public static void scheduleSendDelayed(long aDelay) {
        // Expects a current user, since getId is called on it directly.
        enqueueWork(aDelay, User.getInstance().getId(), RestClient.getToken(), false);
    }

    private static void enqueueWork(long delay, Long userId, String token, boolean clearLogsAfterSend) {
        synchronized (lock) {
            // Skips when a pending run is still ahead and no later than the requested time. With
            // now 100000 and nextRunTime 105000, a 10000 ms delay gives 110000, so it is skipped;
            // a 2000 ms delay gives 102000, so it reschedules.
            if (null != nextRunTime && nextRunTime <= SystemClock.elapsedRealtime() + delay && nextRunTime > SystemClock.elapsedRealtime()) {
                return;
            }
            nextRunTime = SystemClock.elapsedRealtime() + delay;
        }

        OneTimeWorkRequest.Builder oneTimeBuilder = new OneTimeWorkRequest.Builder(SendLogsWorker.class);
        oneTimeBuilder.setInputData(new Data.Builder()
                .putLong("KEY_USER_ID", userId)
                .putString("KEY_SESSION_TOKEN", token)
                .putBoolean("KEY_CLEAR_AFTER_SEND", clearLogsAfterSend).build());

        oneTimeBuilder.addTag("TAG_SEND_LOGS");

        // A negative delay is clamped to zero.
        oneTimeBuilder.setInitialDelay(delay < 0 ? 0 : delay, TimeUnit.MILLISECONDS);

        OneTimeWorkRequest onetimeRequest = oneTimeBuilder.build();

        // One unique work name with REPLACE keeps at most one send job queued; each new request
        // supersedes the previous one.
        WorkManager.getInstance().enqueueUniqueWork("TAG_SEND_LOGS", ExistingWorkPolicy.REPLACE, onetimeRequest);
    }

    public static IntentFilter getConnectivityFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * Receiver for connectivity changes. Schedules sending of logs when the network is available
     * and cancels sending otherwise.
     */
    @Override
    public void onReceive(Context context, Intent aIntent) {

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(aIntent.getAction())) {
            if (RestClient.isNetworkAvailable(context)) {

                // The user check sits inside the lock together with enabling and scheduling.
                synchronized (lock) {
                    if (null == User.getInstance()) {
                        return;
                    }
                    SendLogsWorker.serverLoggingEnabled = true;
                    scheduleSendDelayed(5000);
                }
            } else {
                cancelSending();
            }
        }
    }

    public static void sendNow() {
        if (null != User.getInstance()) {
            String token = RestClient.getToken();
            Long userId = User.getInstance().getId();
            // The worker gets the old token and clear-after-send set to true, while the client's
            // own token is cleared first; the request is still subject to the skip window in
            // enqueueWork.
            RestClient.setToken((String) null);
            enqueueWork(0L, userId, token, true);
        }
    }

    /**
     * Only setPendingCount and cancelSending change this value here.
     */
    public final int getPendingCount() {
        return pendingCount;
    }

    public final void setPendingCount(int count) {
        pendingCount = count;
    }
}
