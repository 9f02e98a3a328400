package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Sets the view to GONE when the animation ends; the other callbacks do nothing.
 */
final class HideViewOnEnd implements Animator.AnimatorListener {
    final View view;

    HideViewOnEnd(final View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
