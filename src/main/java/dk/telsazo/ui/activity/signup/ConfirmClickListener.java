package dk.telsazo.ui.activity.signup;

import android.view.View;

/**
* Dispatches to UserEditFragment#onSubmit() when the save button is clicked
*
*/
final class ConfirmClickListener implements View.OnClickListener
{
    final UserEditFragment owner;

    ConfirmClickListener(UserEditFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        // Clicking shares onSubmit with the keyboard action.
        owner.onSubmit();
    }
} //~ConfirmClickListener
