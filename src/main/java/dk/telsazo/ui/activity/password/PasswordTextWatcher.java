/*
 * Keeps the PasswordEntryFragment submit button in step with its two fields; a single instance
 * watches both fields.
 */
package dk.telsazo.ui.activity.password;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class PasswordTextWatcher implements TextWatcher {
    final PasswordEntryFragment owner;

    PasswordTextWatcher(PasswordEntryFragment passwordentryfragment) {
        owner = passwordentryfragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Both fields are read on every change, whichever one fired. For example, password 'a'
        // with an empty confirm field leaves the button disabled.
        owner.submitButton.setEnabled(!TextUtils.isEmpty(owner.passwordField.getText()) && !TextUtils.isEmpty(owner.confirmField.getText()));
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }
}
