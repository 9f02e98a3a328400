/*
 * Runnable that finishes the two-step activity when it runs, so that finishing can be scheduled as
 * a task.
 */
package dk.telsazo.ui.activity.login;

final class FinishRunnable implements Runnable {
    final ActivityTwoStepAuth activity;

    FinishRunnable(ActivityTwoStepAuth activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
