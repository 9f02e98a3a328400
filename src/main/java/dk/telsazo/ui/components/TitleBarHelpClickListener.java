/*
 * Click listener for the title bar's help button; calls onHelpClick on the bar's listener when one
 * is set, otherwise does nothing.
 */
package dk.telsazo.ui.components;

import android.view.View;

final class TitleBarHelpClickListener implements View.OnClickListener
{
    final TitleBar titleBar;

    TitleBarHelpClickListener(TitleBar titleBar)
    {
        this.titleBar = titleBar;
    }

    @Override
    public final void onClick(View v)
    {
        if (titleBar.listener != null)
        {
            titleBar.listener.onHelpClick();
        }
    }
}
