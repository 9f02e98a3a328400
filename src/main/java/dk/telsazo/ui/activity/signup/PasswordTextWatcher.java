/*
 * Keeps the password screen's Next button in step with both input fields.
 */
package dk.telsazo.ui.activity.signup;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class PasswordTextWatcher implements TextWatcher
{
    final PasswordFragment owner;

    PasswordTextWatcher(PasswordFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {

        // Both fields share this instance and are checked on every edit to either field. For
        // example, a password of "x" with an empty confirm field leaves Next disabled.
        owner.nextButton.setEnabled(!TextUtils.isEmpty(owner.passwordField.getText()) &&
                !TextUtils.isEmpty(owner.confirmField.getText()));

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
