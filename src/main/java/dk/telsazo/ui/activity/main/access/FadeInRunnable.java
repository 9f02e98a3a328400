package dk.telsazo.ui.activity.main.access;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Fades the hint overlay onto the slider.
 */
final class FadeInRunnable implements Runnable {

    final FragmentAccessSettings fragment;

    FadeInRunnable(FragmentAccessSettings fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The views are made visible first, and the alpha animations start from 0 so they do not
        // flash in at full opacity.
        fragment.hintView.setVisibility(View.VISIBLE);
        fragment.iconRight.setVisibility(View.VISIBLE);

        // fade in the hint and the right icon while fading out the overlay
        final AnimatorSet group = new AnimatorSet();
        group.playTogether(
                ObjectAnimator.ofFloat(fragment.hintView, "alpha", new float[]{0.0F, 1.0F}),
                ObjectAnimator.ofFloat(fragment.iconRight, "alpha", new float[]{0.0F, 1.0F}),
                ObjectAnimator.ofFloat(fragment.fadeView, "alpha", new float[]{1.0F, 0.0F})
        );
        // The hint, right icon and overlay all animate together for 200 ms.
        group.setDuration(200L).start();
    }
}
