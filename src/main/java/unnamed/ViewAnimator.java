/*
 * Static view-animation helpers. collapseView builds an animator from the view's current height to
 * 0 with heightAnimator and adds HideViewOnEnd, so the view becomes GONE once it reaches zero
 * height. heightAnimator only builds the animator; the caller chooses when to start it. The compat
 * setters choose by API level because the setAlpha and setRotation view methods are not present
 * before Honeycomb.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.nineoldandroids.animation.ValueAnimator;

public final class ViewAnimator {

    public static void collapseView(final View view) {
        // A view that has not been laid out has height 0, so the animator runs from 0 to 0 and the
        // view is still hidden at the end.
        final ValueAnimator valueAnimator = heightAnimator(view.getHeight(), 0, view);
        valueAnimator.addListener(new HideViewOnEnd(view));
        valueAnimator.start();
    }

    public static ValueAnimator heightAnimator(final int from, final int to,
                                               final View view) {
        final ValueAnimator heightAnimator = ValueAnimator.ofInt(new int[]{from, to});
        heightAnimator.addUpdateListener(new HeightUpdateListener(view));
        return heightAnimator;
    }

    /**
     * An method to provide view alpha across different versions
     */
    public static void setAlphaCompat(final View view, final float alpha) {
        // Before Honeycomb, a zero-duration animation with fillAfter holds the given alpha. It
        // changes only how the view is drawn and does not change a view property.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            final AlphaAnimation animation = new AlphaAnimation(alpha,
                    alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        } else {
            view.setAlpha(alpha);
        }
    }

    public static void setRotationCompat(final View view, final float rotation) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Both pivots are half the view's own size, so the rotation turns about the view's
            // centre.
            final RotateAnimation animation = new RotateAnimation(rotation, rotation, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(0);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        } else {
            view.setRotation(rotation);
        }
    }

    /**
     * An method to provide dip to pixel conversion
     */
    public static int dpToPx(final float valueInDp, final Context context) {
        final DisplayMetrics metrics = context.getResources()
                .getDisplayMetrics();
        // Uses the logical density scale, rounded: at a density of 2.0 (320 dpi), 10 dp is 20
        // px.
        return Math.round(valueInDp * metrics.density);
    }
}
