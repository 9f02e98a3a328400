package dk.telsazo.ui.components;

import com.nineoldandroids.animation.Animator;

/**
 * This helper class starts the return and glow animators once the snap animation ends
 *
 */
final class AnimationStopListener implements Animator.AnimatorListener {
    final AnimationView view;

    AnimationStopListener(AnimationView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Both animators are started each time the animation this listener is attached to ends.
        view.returnAnimator.start();
        view.glowAnimator.start();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
