/*
 * Pairs a Runnable with an int delay; both are stored as given and only read back, never run here.
 */
package dk.telsazo.action;

public final class DelayedRunnableAction {

    private Runnable runnable;
    private int delay;

    public DelayedRunnableAction(Runnable runnable, int delay) {

        this.runnable = runnable;
        this.delay = delay;
    }

    public final Runnable getRunnable() {
        return runnable;
    }

    public final int getDelay() {
        return delay;
    }
}
