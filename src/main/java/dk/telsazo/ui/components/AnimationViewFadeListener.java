package dk.telsazo.ui.components;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Fades the rotating image back in when an animation ends while searching or communicating
 *
 */
final class AnimationViewFadeListener implements Animator.AnimatorListener {
    final AnimationView view;
    /**
     * Set by onAnimationCancel so that only the next onAnimationEnd call is ignored. That call
     * resets it.
     */
    boolean skipNext;

    AnimationViewFadeListener(AnimationView view) {
        this.view = view;
        skipNext = false;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!skipNext) {
            // In any state other than COMMUNICATING or SEARCHING, the view moves on to opening
            // instead of showing the rotating image.
            if (view.state != AnimationView.State.COMMUNICATING && view.state != AnimationView.State.SEARCHING) {
                view.startOpening();
            } else {
                // Show the rotating image again
                view.rotatingImage.setVisibility(View.VISIBLE);
                ViewHelper.setAlpha(view.rotatingImage, 0.0f);

                // The duration argument 50 * 10 is 500.
                ViewPropertyAnimator.animate(view.rotatingImage)
                        .setDuration(50 * 10)
                        .alpha(1.0f)
                        .start();
            }
        } else {
            // This callback was flagged to be skipped
            skipNext = false;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Skip the next onAnimationEnd callback
        skipNext = true;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
