/*
 * Runs as a WorkManager job that refreshes the logged-in user's keys through KeyRefreshManager and
 * reports the outcome as a KeysStatus. doWork maps refreshKeys to success or failure. refreshKeys
 * checks login, network and a receiving guard, then reloads units, schedules the next refresh and
 * marks keys RECEIVED. Any failure after the login check sets an ERROR status instead, and a
 * server log send is scheduled however the attempt ends.
 */
package dk.telsazo.worker;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.WorkManager;

import dk.telsazo.event.keys.KeysStatusEvent;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.manager.KeyRefreshManager;
import dk.telsazo.manager.LoginManager;
import dk.telsazo.manager.ServerLogger;

import unnamed.RestClient;

public class RefreshKeysWorker extends Worker {
    private static final String logTag = RefreshKeysWorker.class.getSimpleName();

    public RefreshKeysWorker(Context context, WorkerParameters p) {
        super(context, p);
    }

    @Override
    public final ListenableWorker.Result doWork() {
        // The success result is given only when refreshKeys returned true.
        return refreshKeys()
                ? Result.success() // all good
                : Result.failure();
    }

    /**
     * Returns true only when reloadUnits and the steps after it finish without an exception; a
     * logged-out user gets false with no status change and no log send scheduled.
     */
    private boolean refreshKeys() {
        if (LoginManager.getInstance().isLoggedIn()) {
            // The pending refresh is cleared before any check, so on the failure paths below no
            // new refresh is scheduled here.
            KeyRefreshManager.getInstance().clearNextRefresh();
            try {
                if (!RestClient.isNetworkAvailable(getApplicationContext())) {
                    KeyRefreshManager.getInstance().setStatus(KeysStatusEvent.KeysStatus.ERROR);
                    return false;
                }

                // When receiving cannot start, the worker fails without setting a status.
                if (!KeyRefreshManager.getInstance().tryStartReceiving()) {
                    return false;
                }

                try {
                    WorkManager.getInstance().cancelAllWorkByTag("TAG_REFRESH_KEYS");

                    KeyRefreshManager.getInstance().reloadUnits();
                    ServerLogger.getInstance().logMessage(null, 32, "Keys received: " + KeyRefreshManager.getInstance().getUnits().size(), null, null);
                    KeyRefreshManager.getInstance().scheduleNextRefresh();
                    KeyRefreshManager.getInstance().setStatus(KeysStatusEvent.KeysStatus.RECEIVED);
                } catch (RestException rex) {
                    // A REST error sets ERROR with its display message and is also posted on the
                    // EventBus for subscribers.
                    KeyRefreshManager.getInstance().setStatusWithMessage(KeysStatusEvent.KeysStatus.ERROR, rex.getRestError().getDisplayMessage());
                    de.greenrobot.event.EventBus.getDefault().post(rex.getRestError());
                    return false;
                } catch (Exception ex) {
                    KeyRefreshManager.getInstance().setStatusWithMessage(KeysStatusEvent.KeysStatus.ERROR, ex.getMessage());
                    return false;
                }
            } finally {
                if (ServerLogger.getInstance() != null) {
                    ServerLogger.getInstance().scheduleSend(false);
                }
            }
            return true;
        }
        return false;
    }
}
