package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Tap handler on a message overlay. Taps are ignored while the fade-in is running. Otherwise a
 * removal listener is attached and the fade is reversed.
 */
final class OverlayClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final ValueAnimator animator;
    final ViewGroup container;
    final View overlay;

    OverlayClickListener(BaseActivity activity, ValueAnimator animator, ViewGroup container, View overlay) {
        this.activity = activity;
        this.animator = animator;
        this.container = container;
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View v) {
        if (animator.isRunning()) {
            return;
        }

        animator.addListener(new OverlayClickDismissListener(this));
        animator.reverse();
    }
}
