/*
 * Fade-out listener used by dismissBlurOverlay: when the 1 to 0 alpha animation ends it removes
 * the message overlay from the window root and posts a RestartEvent, the same end step a tap on
 * the overlay takes. Start, cancel and repeat are ignored.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;

import dk.telsazo.event.generic.RestartEvent;

final class OverlayDismissListener implements Animator.AnimatorListener {
    final BaseActivity activity;
    final ViewGroup container;
    final View overlay;

    OverlayDismissListener(BaseActivity activity, ViewGroup container, View overlay) {
        this.activity = activity;
        this.container = container;
        this.overlay = overlay;
    }

    // fade-out finished: remove the overlay
    @Override
    public final void onAnimationEnd(Animator animation) {
        container.removeView(overlay);
        // Posted after the removal, so subscribers run with the overlay already gone.
        de.greenrobot.event.EventBus.getDefault().post(new RestartEvent());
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
