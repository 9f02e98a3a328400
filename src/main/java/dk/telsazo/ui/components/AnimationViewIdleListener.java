package dk.telsazo.ui.components;

import com.nineoldandroids.animation.Animator;

/**
 * Restarts the idle cycle of the animation view
 *
 */
final class AnimationViewIdleListener implements Animator.AnimatorListener {
    final AnimationView view;

    AnimationViewIdleListener(AnimationView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The idle timer is stopped each time the animation ends. A new delayed check is scheduled only in
        // state NONE.
        view.stopIdleTimer();
        // The opening animation has played out: a later NONE winds the dial back (setState).
        view.released = true;

        if (view.state == AnimationView.State.NONE) {
            // Check again after 3 seconds of idle screen time
            view.postDelayed(view.idleTask = new IdleResetTask(this), 3000);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
