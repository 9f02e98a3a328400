package dk.telsazo.ui.components;

import com.nineoldandroids.animation.Animator;

/**
 * Records dismissed on the splash view for the start and end callbacks, then forwards every callback to
 * delegate when one is given.
 */
final class SplashDelegatingListener implements Animator.AnimatorListener
{
    final SplashScreenView splashView;
    final Animator.AnimatorListener delegate;

    SplashDelegatingListener(SplashScreenView splashView, Animator.AnimatorListener delegate)
    {
        this.splashView = splashView;
        this.delegate = delegate;
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
        // Written under the view's lock so readers that synchronize on the same view see the new
        // value.
        synchronized (splashView)
        {
            splashView.dismissed = true;
        }

        if (delegate != null)
        {
            delegate.onAnimationStart(animation);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        // The end callback clears the flag that the start sets, under the same lock.
        synchronized (splashView)
        {
            splashView.dismissed = false;
        }

        if (delegate != null)
        {
            delegate.onAnimationEnd(animation);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation)
    {
        if (delegate != null)
        {
            delegate.onAnimationCancel(animation);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation)
    {
        if (delegate != null)
        {
            delegate.onAnimationRepeat(animation);
        }
    }
}
