/*
 * Animator listener that removes the splash view from its parent when the animation ends; only the
 * end callback does anything.
 */
package dk.telsazo.ui.components;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;

final class SplashRemoveListener implements Animator.AnimatorListener
{
    final SplashScreenView splashView;

    SplashRemoveListener(SplashScreenView splashView)
    {
        this.splashView = splashView;
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        try
        {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        catch (Exception error)
        {
            // If removal throws, for example because getParent returns null or a non-ViewGroup,
            // the splash is hidden with GONE instead of being detached.
            splashView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public final void onAnimationRepeat(Animator animation)
    {
    }
}
