package dk.telsazo.ui.activity.signup;

import dk.telsazo.ui.components.TitleBar;

/**
 * Title bar clicks during sign-up. The sign-up title bar shows none of the menu, account and help
 * buttons (they stay hidden and disabled), so there is nothing to open from here.
 */
final class TitleBarListener implements TitleBar.TitleBarListener
{
    final ActivitySignup owner;

    TitleBarListener(ActivitySignup activity)
    {
        owner = activity;
    }

    @Override
    public final void onMenuClick()
    {
    }

    @Override
    public final void onAccountClick()
    {
    }

    @Override
    public final void onHelpClick()
    {
    }
}
