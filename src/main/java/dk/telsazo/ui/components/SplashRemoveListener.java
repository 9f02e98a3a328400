package dk.telsazo.ui.components;

import android.view.View;
import android.view.ViewGroup;

import unnamed.il;

final class SplashRemoveListener implements il.a
{
    final SplashScreenView splashView;

    SplashRemoveListener(SplashScreenView splashView)
    {
        this.splashView = splashView;
    }

    @Override
    public final void a(il animation)
    {
    }

    /**
     * Removes the splash from its parent. If that throws, because there is no parent or the parent
     * is not a ViewGroup, the splash is hidden with GONE instead. The other callbacks do nothing.
     */
    @Override
    public final void b(il animation)
    {
        try
        {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        catch (Exception error)
        {
            splashView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void c(il animation)
    {
    }

    @Override
    public final void d(il animation)
    {
    }
}
