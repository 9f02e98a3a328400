/*
 * Posted to the left icon, so it runs after layout, when the icon's width and height are known.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Fixes the parent of the left icon to the icon's size and animates the icon's width from zero.
 */
final class WidthAnimationRunnable implements Runnable {

    final FragmentAccessSettings fragment;

    WidthAnimationRunnable(FragmentAccessSettings fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final int width = fragment.iconLeft.getWidth();
        final int height = fragment.iconLeft.getHeight();
        final View real = (View) fragment.iconLeft.getParent();

        ViewGroup.LayoutParams params = real.getLayoutParams();
        params.width = width;
        params.height = height;
        // Fixing the parent at the icon's laid-out size keeps the parent from shrinking while the
        // icon's own width changes.
        real.setLayoutParams(params);

        // The evaluator writes each frame's value into the icon's layout width; for example, a
        // width of 120 at an interpolated fraction of 0.5 gives 60. A width of 0 produces no
        // visible change.
        final ValueAnimator anim = ValueAnimator.ofObject(fragment.new WidthEvaluator(fragment.iconLeft), new Object[]{Integer.valueOf(0), Integer.valueOf(width)});
        anim.setDuration(1000L);
        anim.start();
    }
}
