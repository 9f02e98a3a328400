/*
 * Pending task that holds a TextValue for the login activity; when executed, it posts a
 * DelayedSplashRunnable on a new Handler to run 500 ms later.
 */
package dk.telsazo.ui.activity.login;

import android.os.Handler;

import unnamed.PendingTask;
import unnamed.TextValue;

final class DelayedSplashCallback implements PendingTask {
    final ActivityLogin activity;
    final TextValue response;

    DelayedSplashCallback(ActivityLogin activity, TextValue response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public final void execute() {
        new Handler().postDelayed(new DelayedSplashRunnable(this), 500);
    }
}
