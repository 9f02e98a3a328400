/*
 * Hides the login activity's splash view when it exists, then shows the login UI; showMessage runs
 * it on the UI thread.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;

final class ShowLoginScreenRunnable implements Runnable {
    final ActivityLogin activity;

    ShowLoginScreenRunnable(ActivityLogin activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.splashScreen != null) {
            activity.splashScreen.setVisibility(View.GONE);
        }
        activity.showLoginScreen();
    }
}
