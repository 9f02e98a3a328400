/*
 * Animator listener that OverlayClickListener attaches before reversing a message overlay's
 * fade-in; when the reversed animation ends it removes the overlay from the click listener's
 * container and posts a RestartEvent on the default event bus. The other callbacks do nothing.
 */
package unnamed;

import dk.telsazo.event.generic.RestartEvent;

final class OverlayClickDismissListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final OverlayClickListener parent;

    OverlayClickDismissListener(OverlayClickListener parent) {
        this.parent = parent;
    }

    // animation finished: remove the overlay
    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        parent.container.removeView(parent.overlay);
        de.greenrobot.event.EventBus.getDefault().post(new RestartEvent());
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
    }
}
