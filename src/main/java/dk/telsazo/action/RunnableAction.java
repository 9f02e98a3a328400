/*
 * Wraps one Runnable as given; the class stores it but never runs it.
 */
package dk.telsazo.action;

public final class RunnableAction {

    private Runnable runnable;

    public RunnableAction(Runnable runnable) {
        this.runnable = runnable;
    }

    public final Runnable getRunnable() {
        return runnable;
    }
}
