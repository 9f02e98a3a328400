package dk.telsazo.ui.components;

/**
 * Helper class that handles delayed state change
 *
 */
final class ResetStateTask implements Runnable {
    final AnimationView view;

    ResetStateTask(AnimationView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Goes through setState rather than assigning the field directly.
        view.setState(AnimationView.State.NONE);
    }
}
