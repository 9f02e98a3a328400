/*
 * ActivityDFU.showMessage posts this to set the progress fragment to FAILED on the UI thread.
 */
package dk.telsazo.ui.activity.dfu;

final class ShowFailureRunnable implements Runnable {
    final ActivityDFU activity;

    ShowFailureRunnable(ActivityDFU activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.progressFragment.setState(FragmentDFUProgress.DFUState.FAILED);
    }
}
