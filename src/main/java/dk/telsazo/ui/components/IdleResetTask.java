package dk.telsazo.ui.components;

/**
 * Helper class that starts the unlock animation after an idle period
 *
 */
final class IdleResetTask implements Runnable {
    final AnimationViewIdleListener listener;

    IdleResetTask(AnimationViewIdleListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The state is read again when the task runs because it can change during the 3000 ms
        // delay.
        if (listener.view.state.equals(AnimationView.State.NONE)) {
            // Only if we're still in idle mode
            listener.view.animateUnlock();
        }
    }
}
