package dk.telsazo.ui.components;

import com.nineoldandroids.animation.Animator;

/**
 * Helper class that sets the animation view state to idle and enables further touch interaction
 *
 */
final class FinishStateListener implements Animator.AnimatorListener {
    final AnimationView view;

    FinishStateListener(AnimationView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Set idle state after the animation has played out
        view.state = AnimationView.State.NONE;
        // state is NONE before resetState runs, and touchEnabled becomes true only after
        // resetState returns.
        view.resetState();
        view.touchEnabled = true;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
