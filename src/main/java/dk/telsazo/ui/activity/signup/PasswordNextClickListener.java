package dk.telsazo.ui.activity.signup;

import android.view.View;

/**
* Dispatches to PasswordFragment#submit() when the next button is clicked
*
*
*/
final class PasswordNextClickListener implements View.OnClickListener
{
    final PasswordFragment owner;

    PasswordNextClickListener(PasswordFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        owner.onSubmit();
    }
} //~PasswordNextClickListener
