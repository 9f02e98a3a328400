package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps every lifecycle callback it registers with the application, so unregisterAll can remove
 * them together.
 */
public final class ActivityLifecycleTracker {
    private final Application application;
    private CallbackRegistry registry;

    /**
     * This class can be used to track activity lifecycle events.
     *
     * ActivityLifecycleCallback were added in SDK version 14, and this class declares a method that
     * checks the SDK version before adding a callback.
     *
     * @param context : any context from the application
     */
    public ActivityLifecycleTracker(final Context context) {
        // The application context must be an Application, or this cast throws ClassCastException.
        this.application = (Application) context.getApplicationContext();
        // Below API 14 registry stays null, so registerCallback returns false and unregisterAll
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.registry = new CallbackRegistry(this.application);
        }
    }

    /**
     * Attaches a callback to this tracker. Note the application instance within which you want
     * to receive a callback must be valid.
     *
     * @param callback : The callback to attach. Callback methods will be called when the
     *                 corresponding activity calls on{Activity state}(activity).
     * @return True if the callback is successfully attached.
     */
    public final boolean registerCallback(final ActivityCallback callback) {

        final CallbackRegistry target = this.registry;
        if ((target == null) || (target.application == null)) {
            return false;
        }
        // Each call wraps the callback in a new adapter, so registering the same ActivityCallback
        // twice delivers each event twice.
        final CallbackAdapter adapter = new CallbackAdapter(target, callback);
        target.application.registerActivityLifecycleCallbacks(adapter);
        target.callbacks.add(adapter);
        return true;
    }

    /** Removes all callbacks registered with this tracker. */
    public final void unregisterAll() {
        final CallbackRegistry registry = this.registry;
        if (registry != null) {
            // Adapters stay in the set after removal, so calling this again repeats the removal.
            for (final Application.ActivityLifecycleCallbacks callback : registry.callbacks) {
                registry.application.unregisterActivityLifecycleCallbacks(callback);
            }
        }
    }

    /** Simple data class to register and unregister Activity callbacks. */
    static final class CallbackRegistry {
        private final Application application;
        /**
         * Holds the adapters, not the ActivityCallback objects, since the adapters are what the
         * application knows.
         */
        private final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet<>();

        CallbackRegistry(final Application application) {
            this.application = application;
        }
    }

    /**
     * Callback for Activity lifecycle events.
     */
    public abstract static class ActivityCallback {
        // @formatter:off
        public void onCreated(final Activity activity) {}
        public void onStarted(final Activity activity) {}
        public void onResumed(final Activity activity) {}
        public void onPaused(final Activity activity) {}
        public void onStopped(final Activity activity) {}
        // @formatter:on
    }
}
