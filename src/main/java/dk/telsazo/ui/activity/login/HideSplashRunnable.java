/*
 * Fades out the login activity's splash view; initialize posts it 500 ms after showing the splash.
 */
package dk.telsazo.ui.activity.login;

final class HideSplashRunnable implements Runnable {
    final ActivityLogin activity;

    HideSplashRunnable(ActivityLogin activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.splashScreen.fadeOut();
    }
}
