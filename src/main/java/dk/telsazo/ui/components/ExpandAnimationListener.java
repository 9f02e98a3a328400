package dk.telsazo.ui.components;

import android.view.animation.Animation;

import com.nineoldandroids.view.ViewHelper;

/**
 * When the animation is done, the layout height will be set
 *
 */
final class ExpandAnimationListener implements Animation.AnimationListener {
    final ExpandableTextView view;

    ExpandAnimationListener(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animpostion) {
        // Apply the target alpha to the text
        ViewHelper.setAlpha(view.textView, view.targetAlpha);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The finished animation is detached from the view before the end state is applied.
        view.clearAnimation();
        ExpandableTextView.applyExpandState(view);

        // Ellipsis and single-line mode are applied only when expanded, and through a post, so
        // they follow applyExpandState.
        if (view.expanded) {
            view.textView.post(new ExpandEllipsisTask(this));
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
