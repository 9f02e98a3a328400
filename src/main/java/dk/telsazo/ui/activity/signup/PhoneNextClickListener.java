package dk.telsazo.ui.activity.signup;

import android.view.View;

/**
* Dispatches to PhoneEntryFragment#submit() when the next button is clicked.
*
*
*/
final class PhoneNextClickListener implements View.OnClickListener
{
    final PhoneEntryFragment owner;

    PhoneNextClickListener(PhoneEntryFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        owner.onSubmit();
    }
} //~PhoneNextClickListener
