/*
 * Fade-out listener used by dismissWaitOverlay: once the wait overlay's alpha reaches 0 it removes
 * the overlay from the window root. Unlike OverlayDismissListener it posts no event, so closing
 * the wait overlay with Back brings no RestartEvent.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;

final class PopupDismissListener2 implements Animator.AnimatorListener {
    final BaseActivity activity;
    final ViewGroup container;
    final View overlay;

    PopupDismissListener2(BaseActivity activity, ViewGroup container, View overlay) {
        this.activity = activity;
        this.container = container;
        this.overlay = overlay;
    }

    // fade-out finished: remove the overlay
    @Override
    public final void onAnimationEnd(Animator animation) {
        container.removeView(overlay);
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
