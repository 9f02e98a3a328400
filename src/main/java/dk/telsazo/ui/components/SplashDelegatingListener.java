package dk.telsazo.ui.components;

import unnamed.il;

/**
 * Records dismissed on the splash view for callbacks a and b, then forwards every callback to
 * delegate when one is given.
 */
final class SplashDelegatingListener implements il.a
{
    final SplashScreenView splashView;
    final il.a delegate;

    SplashDelegatingListener(SplashScreenView splashView, il.a delegate)
    {
        this.splashView = splashView;
        this.delegate = delegate;
    }

    @Override
    public final void a(il animation)
    {
        // Written under the view's lock so readers that synchronize on the same view see the new
        // value.
        synchronized (splashView)
        {
            splashView.dismissed = true;
        }

        if (delegate != null)
        {
            delegate.a(animation);
        }
    }

    @Override
    public final void b(il animation)
    {
        // Callback b clears the flag that a sets, under the same lock.
        synchronized (splashView)
        {
            splashView.dismissed = false;
        }

        if (delegate != null)
        {
            delegate.b(animation);
        }
    }

    @Override
    public final void c(il animation)
    {
        if (delegate != null)
        {
            delegate.c(animation);
        }
    }

    @Override
    public final void d(il animation)
    {
        if (delegate != null)
        {
            delegate.d(animation);
        }
    }
}
