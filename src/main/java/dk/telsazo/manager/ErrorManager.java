/*
 * Turns exceptions into a user message on the current screen and into follow-up actions on the
 * default EventBus. init must run before getInstance returns anything other than null. onEvent
 * then picks an ErrorDialogType from the exception class and posts ReloadAction, BooleanAction or
 * RefreshAction as each case needs. It shows the type's text through the activity from
 * app.getCurrentSession() when there is one.
 */
package dk.telsazo.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import de.greenrobot.event.EventBus;
import dk.telsazo.App;
import dk.telsazo.R;
import dk.telsazo.action.BooleanAction;
import dk.telsazo.action.RefreshAction;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.library.exception.IOFailureException;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.ui.activity.AlertDialogFragment;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseActivity;

public class ErrorManager {
    private static final String TAG = ErrorManager.class.getSimpleName();
    private static ErrorManager instance;
    private App app;
    private Map<ErrorDialogType, AlertDialogFragment> dialogs;

    private ErrorManager(App app) {
        this.app = app;
        dialogs = new HashMap<ErrorDialogType, AlertDialogFragment>();
    }

    public static void init(App app) {
        instance = new ErrorManager(app);
    }

    public static ErrorManager getInstance() {
        return instance;
    }

    /**
     * The exception is always logged first; with no current activity the message step is skipped,
     * but actions are still posted.
     */
    public void onEvent(Exception aE) {
        Log.e(TAG, "Error occurred", aE);
        final BaseActivity activity = app.getCurrentSession();
        ErrorDialogType type = ErrorDialogType.OTHER;
        if (aE instanceof NetworkException) {
            // The network error type is read only when an activity exists; otherwise, and for
            // error types other than NetworkError and NoInternet, the type stays OTHER.
            if (activity != null) {

                NetworkException e = (NetworkException) aE;
                switch (e.getErrorType()) {
                    case NetworkError:
                        type = ErrorDialogType.NETWORK_PROBLEM;
                        break;
                    case NoInternet:
                        type = ErrorDialogType.NO_INTERNET;
                        break;
                }
            }
            EventBus.getDefault().post(new ReloadAction());

        } else if (aE instanceof WrappedIOException) {
            type = ErrorDialogType.BLUETOOTH;
            // The message is stored on the shared BLUETOOTH constant, so it is reset to null when
            // empty; otherwise a message from an earlier exception would be shown again.
            if (!TextUtils.isEmpty(aE.getMessage())) {
                type.setMessage(aE.getMessage());
            } else {
                type.setMessage(null);
            }
            EventBus.getDefault().post(new ReloadAction());
            EventBus.getDefault().post(new BooleanAction());
            EventBus.getDefault().post(new RefreshAction());

        } else if (aE instanceof IOFailureException) {
            type = ErrorDialogType.CANT_START_SCAN;
        } else {
            type = ErrorDialogType.OTHER;
            EventBus.getDefault().post(new ReloadAction());
        }
        if (activity != null) {
            activity.showMessage(type.getMessage(activity));
        }
    }

    /**
     * Each constant gives a resource string as its message unless setMessage has stored an
     * override, which then stays on that constant for all later calls.
     */
    enum ErrorDialogType {
        NO_INTERNET(),
        OTHER(),
        BLUETOOTH(),
        NETWORK_PROBLEM(),
        CANT_START_SCAN();
        private String message;

        public final String getMessage(Context context) {
            if (this.message != null) {
                return this.message;
            } else {
                switch (this) {
                    case NO_INTERNET:
                        return context.getString(R.string.error_no_internet_message);
                    case BLUETOOTH:
                        return context.getString(R.string.error_bluetooth_message);
                    case NETWORK_PROBLEM:
                        return context.getString(R.string.error_network_problem_message);
                    case CANT_START_SCAN:
                        return context.getString(R.string.error_cant_start_scan_message);
                    case OTHER:
                    default:
                        return context.getString(R.string.error_other_message);
                }
            }
        }

        /**
         * Every type uses the same title resource.
         */
        public final String getTitle(Context context) {
            return context.getString(R.string.error_title);
        }

        public final void setMessage(String message) {
            this.message = message;
        }
    }
}
