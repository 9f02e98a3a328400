package dk.telsazo.ui.activity.signup;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
* Observes text updating in the input field to enable or disable the save button
* accordingly
*
*/
final class NonEmptyTextWatcher implements TextWatcher
{
    final UserEditFragment owner;

    NonEmptyTextWatcher(UserEditFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Save is enabled only while the last-name field is non-empty. TextUtils.isEmpty treats
        // null the same as no text.
        owner.saveButton.setEnabled(!TextUtils.isEmpty(owner.inputField.getText()));
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }
} //~NonEmptyTextWatcher
