/*
 * On each animation frame, copies the animated Integer into the view's layout height and sets the
 * params again so that the new height takes effect. The animator must produce Integer values, as
 * ValueAnimator.ofInt does, or the cast throws.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;

    HeightUpdateListener(final View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final int value = (Integer) valueAnimator.getAnimatedValue();
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = value;
        view.setLayoutParams(layoutParams);
    }
}
