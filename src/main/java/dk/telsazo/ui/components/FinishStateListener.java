package dk.telsazo.ui.components;

import unnamed.il;

/**
 * Helper class that sets the animation view state to idle and enables further touch interaction
 *
 */
final class FinishStateListener implements il.a {
    final AnimationView view;

    FinishStateListener(AnimationView view) {
        this.view = view;
    }

    @Override
    public final void a(il animation) {
    }

    @Override
    public final void b(il animation) {
        // Set idle state after the animation has played out
        view.state = AnimationView.State.NONE;
        // state is NONE before resetState runs, and touchEnabled becomes true only after
        // resetState returns.
        view.resetState();
        view.touchEnabled = true;
    }

    @Override
    public final void c(il animation) {
    }

    @Override
    public final void d(il animation) {
    }
}
