/*
 * Re-evaluates the phone screen's Next button on every edit of the phone field, applying the same
 * rule as PhoneEntryFragment.onTermsChanged.
 */
package dk.telsazo.ui.activity.signup;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneFieldWatcher implements TextWatcher
{
    final PhoneEntryFragment owner;

    PhoneFieldWatcher(PhoneEntryFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Here empty is true when phoneField.b() has at least one character, despite its name.
        boolean empty = owner.phoneField.b()
                .length() > 0;

        // Both conditions must hold; for example, a typed number with the terms box unchecked
        // leaves Next disabled.
        if (empty && owner.termsCheckBox.isChecked()) {
            owner.nextButton.setEnabled(true);
        } else {
            owner.nextButton.setEnabled(false);
        }
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }
}
