/*
 * Removes a faded chip view from the container once its fade-out animation ends; the other
 * animation events are ignored.
 */
package dk.telsazo.ui.activity.main.access;

import com.nineoldandroids.animation.Animator;

/**
 * Deletes chips from the list when their animations are done
 */
final class ChipRemoveAnimListener implements Animator.AnimatorListener {
    final ChipClickListener chipClick;

    ChipRemoveAnimListener(ChipClickListener chipClick) {
        this.chipClick = chipClick;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // A cancelled animation still reaches onAnimationEnd in this animation library, so the
        // chip is removed in that case too.
        chipClick.fragment.chipContainer.removeView(chipClick.chipView);
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
