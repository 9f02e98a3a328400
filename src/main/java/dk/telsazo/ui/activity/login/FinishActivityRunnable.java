/*
 * Finishes the login activity when run; ActivityLogin posts it so that the finish happens after
 * onCreate.
 */
package dk.telsazo.ui.activity.login;

final class FinishActivityRunnable implements Runnable {
    final ActivityLogin activity;

    FinishActivityRunnable(ActivityLogin activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
