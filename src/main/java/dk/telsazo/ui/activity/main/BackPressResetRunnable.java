/*
 * Clears ActivityMain's back-press flag. It is scheduled two seconds after a first back press, so
 * the exit window then closes.
 */
package dk.telsazo.ui.activity.main;

final class BackPressResetRunnable implements Runnable {
    final ActivityMain activity;

    BackPressResetRunnable(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.backPressed = false;
    }
}
