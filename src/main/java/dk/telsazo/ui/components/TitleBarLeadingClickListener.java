/*
 * Click listener attached to the title bar's left button; it checks whether the bar has a listener
 * but calls no method on it.
 */
package dk.telsazo.ui.components;

import android.view.View;

final class TitleBarLeadingClickListener implements View.OnClickListener
{
    final TitleBar titleBar;

    TitleBarLeadingClickListener(TitleBar titleBar)
    {
        this.titleBar = titleBar;
    }

    @Override
    public final void onClick(View v)
    {
        if (titleBar.listener != null)
        {
            TitleBar.TitleBarListener titleBarListener = titleBar.listener;
        }
    }
}
