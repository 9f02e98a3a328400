/*
 * Click listener that moves an enabled StepsBarButton to the ACTIVE state and ignores clicks while
 * the button is disabled.
 */
package dk.telsazo.ui.components;

import android.view.View;

final class StepsBarButtonClickListener implements View.OnClickListener
{

    final StepsBarButton button;

    StepsBarButtonClickListener(StepsBarButton button)
    {
        this.button = button;
    }

    @Override
    public final void onClick(View v)
    {
        if (!button.isEnabled())
        {
            return;
        }

        // The state changes before the listener check, so it changes even when no listener is
        // attached.
        button.setState(StepsBarButton.State.ACTIVE);

        if (button.listener != null)
        {
            StepsBarButton.Listener stepsBarListener = button.listener;
        }
    }
}
