package dk.telsazo.ui.components;

import unnamed.il;

/**
 * Restarts the idle cycle of the animation view
 *
 */
final class AnimationViewIdleListener implements il.a {
    final AnimationView view;

    AnimationViewIdleListener(AnimationView view) {
        this.view = view;
    }

    @Override
    public final void a(il animation) {
    }

    @Override
    public final void b(il animation) {
        // The idle timer is stopped on every b() call. A new delayed check is scheduled only in
        // state NONE.
        view.stopIdleTimer();

        if (view.state == AnimationView.State.NONE) {
            // Check again after 3 seconds of idle screen time
            view.postDelayed(new IdleResetTask(this), 3000);
        }
    }

    @Override
    public final void c(il animation) {
    }

    @Override
    public final void d(il animation) {
    }
}
