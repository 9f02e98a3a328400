/*
 * Starts the entry reveal 500 ms after ActivityMain's onCreate. The splash zooms to its own
 * center, with the main screen dial image's height passed as both size arguments, and
 * RevealListener finishes the sequence.
 */
package dk.telsazo.ui.activity.main;

final class RevealRunnable implements Runnable {
    final ActivityMain activity;

    RevealRunnable(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.splashView.zoomToPoint(activity.splashView.getWidth() / 2, activity.splashView.getHeight()/2, activity.pagerAdapter.getMainFragment().getAnimationView().getDialImage().getHeight(), activity.pagerAdapter.getMainFragment().getAnimationView().getDialImage().getHeight(), new RevealListener(this));
    }
}
