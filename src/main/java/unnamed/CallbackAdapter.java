/*
 * Forwards platform activity lifecycle events to an ActivityCallback. registerCallback creates one
 * instance per callback, registers it with the Application and records it in the registry set that
 * unregisterAll walks. Five events are passed on with the Activity only, so savedInstanceState is
 * dropped. Destroyed and save-instance-state events are ignored.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class CallbackAdapter implements Application.ActivityLifecycleCallbacks {
    final ActivityLifecycleTracker.CallbackRegistry registry;
    final ActivityLifecycleTracker.ActivityCallback callback;

    CallbackAdapter(final ActivityLifecycleTracker.CallbackRegistry registry, final ActivityLifecycleTracker.ActivityCallback callback) {
        this.registry = registry;
        this.callback = callback;
    }

    @Override
    public final void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
        callback.onCreated(activity);
    }

    @Override
    public final void onActivityStarted(final Activity activity) {
        callback.onStarted(activity);
    }

    @Override
    public final void onActivityResumed(final Activity activity) {
        callback.onResumed(activity);
    }

    @Override
    public final void onActivityPaused(final Activity activity) {
        callback.onPaused(activity);
    }

    @Override
    public final void onActivityStopped(final Activity activity) {
        callback.onStopped(activity);
    }

    @Override
    public final void onActivityDestroyed(final Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {
    }
}
