package dk.telsazo.ui.activity.signup;

import android.text.Editable;
import android.text.TextWatcher;

/**
* Observes text updating in the phone number field to update the input mask
* and to uncheck the terms checkbox
*
*/
final class PhoneTextWatcher implements TextWatcher
{
    final PhoneEntryFragment owner;

    PhoneTextWatcher(PhoneEntryFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        owner.phoneField.post(new PhoneMaskRunnable(this));
    }


    @Override
    public final void afterTextChanged(Editable s)
    {
        owner.termsCheckBox.setChecked(false);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }
} //~PhoneTextWatcher
