/*
 * Fade-out listener used by the ReloadAction handler in BaseActivity: when a tagged wait overlay's
 * 300 ms alpha animation ends, it removes that view from the decor view it was added to. It posts
 * no event, and the start, cancel and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;

final class ViewDismissListener implements Animator.AnimatorListener {
    final BaseActivity activity;
    final ViewGroup container;
    final View overlay;

    ViewDismissListener(BaseActivity activity, ViewGroup container, View overlay) {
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
