/*
 * Uploads one user's stored access log records to the server and deletes them locally once sent,
 * run as a WorkManager job. The constructor reads the session token, a clear-after-send flag and
 * the user id from the input data. doWork calls sendLogs, records when it returned and, if server
 * logging is enabled, schedules the next delayed send under the shared lock. sendLogs loads,
 * parses, uploads and deletes records in a loop until none are left, posting LogsSentEvent on
 * success or a SyncEvent when it stops early.
 */
package dk.telsazo.worker;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;

import dk.telsazo.event.generic.LogsSentEvent;
import dk.telsazo.event.generic.SyncEvent;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.model.log.LogEntry;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.manager.LoginManager;
import dk.telsazo.manager.ServerLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.LogDatabase;
import unnamed.LogRecord;
import unnamed.RestClient;

public class SendLogsWorker extends Worker {
    private static final String logTag = SendLogsWorker.class.getSimpleName();

    private static final Object lock = new Object();
    public static volatile boolean serverLoggingEnabled = true;

    private String sessionToken;
    private boolean clearAfterSend;
    private Long userId;
    private Gson gson;
    /**
     * Set from elapsedRealtime, a clock counting from boot, after each sendLogs call that returns
     * rather than throws.
     */
    public static long lastSentTime;

    public SendLogsWorker(Context context, WorkerParameters p) {
        super(context, p);
        this.sessionToken = getInputData().getString("KEY_SESSION_TOKEN");
        this.clearAfterSend = getInputData().getBoolean("KEY_CLEAR_AFTER_SEND", false);
        // userId stays null when the key is missing, which doWork treats as failure; a present key
        // is read as a long with 0 as default.
        this.userId = getInputData().getKeyValueMap().containsKey("KEY_USER_ID") ? getInputData().getLong("KEY_USER_ID", 0) : null;
        gson = new Gson();
    }

    @Override
    public final ListenableWorker.Result doWork() {
        try {
            // Even this early return reaches the outer finally, so the next send is still
            // scheduled.
            if (userId == null) {
                return Result.failure();
            }
            try {
                boolean dataSent = sendLogs(sessionToken, userId, clearAfterSend ? LogsSentEvent.AppStatus.SIGNING_OUT : LogsSentEvent.AppStatus.ACTIVE);
                lastSentTime = SystemClock.elapsedRealtime();
                return dataSent
                        ? Result.success() // all good
                        : Result.failure();
            } catch (Exception ex) {
                Log.e(logTag, "Sending logs failed", ex);
                return Result.failure();
            } finally {
                if (clearAfterSend) {
                    sessionToken = null;
                }
            }
        } finally {
            synchronized (lock) {
                if (serverLoggingEnabled) {
                    // Uses the configured log dump time when MobileConfig and its value are
                    // present, else 180000.
                    ServerLogger.scheduleSendDelayed(MobileConfig.getInstance() != null && MobileConfig.getInstance().getAeDumpLogtime() != null
                            ? MobileConfig.getInstance().getAeDumpLogtime()
                            : 180000);
                }
            }
        }
    }

    private boolean sendLogs(String token, long userId, LogsSentEvent.AppStatus status) {
        boolean uploaded = false;
        try {
            ServerLogger.resetNextRun();

            // With no token nothing is loaded or deleted; the finally still resets the next run
            // and posts a SyncEvent.
            if (TextUtils.isEmpty(token)) {
                return false;
            }

            List<LogEntry> entries = new ArrayList<>();
            List<Long> removals = new ArrayList<>();

            boolean more = true;
            List<LogRecord> logRecords = LogDatabase.getInstance(getApplicationContext()).loadLogs(userId);
            while (more) {
                entries.clear();
                removals.clear();
                for (LogRecord recordEntry : logRecords) {
                    String text = recordEntry.getText();
                    // A record whose text parses to null is replaced by a blank LogEntry, which
                    // then goes through the emptiness check.
                    LogEntry entry = gson.fromJson(text, LogEntry.class);
                    if (entry == null) {
                        entry = new LogEntry();
                    }
                    // The record id becomes the entry's timestamp, so after the upload the same
                    // ids can be deleted.
                    entry.setTimestamp(recordEntry.getId());
                    if (entry.isEmpty()) {
                        removals.add(recordEntry.getId());
                    } else {
                        entries.add(entry);
                    }
                }
                // Empty entries are deleted before the upload and never sent; non-empty ones stay
                // stored until the upload succeeds.
                LogDatabase.getInstance(getApplicationContext()).deleteLogs(removals);
                try {
                    RestClient.uploadAccessLogs(getApplicationContext(), entries, token);
                } catch (IOException ex) {
                    Log.e(logTag, "Can't send logs", ex);
                    // On a network failure the loop stops and the unsent records remain for a
                    // later run.
                    return false;
                } catch (RestException rex) {
                    // Only while logged in are the session-ending and refresh-keys errors
                    // forwarded on the EventBus; every REST error ends the run with false.
                    if (LoginManager.getInstance().isLoggedIn()) {
                        switch (rex.getRestError().getErrorCode()) {
                            case LOGOUT_NOW:
                            case SESSION_EXPIRED:
                            case REFRESH_KEYS:
                                de.greenrobot.event.EventBus.getDefault().post(rex.getRestError());
                                break;
                            default:
                                break;
                        }
                    }
                    return false;
                }
                removals.clear();
                for (LogEntry entry : entries) {
                    removals.add(entry.getTimestamp());
                }
                LogDatabase.getInstance(getApplicationContext()).deleteLogs(removals);
                logRecords = LogDatabase.getInstance(getApplicationContext()).loadLogs(userId);
                // The reload picks up any records still stored for the user, so the loop ends only
                // when a reload returns none.
                more = logRecords.size() != 0;
            }
            uploaded = true;
        } finally {
            // reset and sync event only when the upload did not run to the end
            if (!uploaded) {
                ServerLogger.resetNextRun();
                de.greenrobot.event.EventBus.getDefault().post(new SyncEvent());
            }
        }

        // Reached only after the loop completes, since every early return leaves the method
        // through the finally.
        de.greenrobot.event.EventBus.getDefault().post(new LogsSentEvent(status));

        return true;
    }
}
