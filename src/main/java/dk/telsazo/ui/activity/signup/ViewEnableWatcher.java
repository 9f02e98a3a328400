/*
 * Enables the password fragment's submit button while the watched field has text and disables it
 * when the field is emptied. Only onTextChanged acts; the before and after callbacks are empty.
 */
package dk.telsazo.ui.activity.signup;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class ViewEnableWatcher implements TextWatcher {

    final SignupInputFragment owner;

    ViewEnableWatcher(SignupInputFragment signupinputfragment) {
        owner = signupinputfragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Writes to the package-private submitButton field, which onCreateView assigns before the
        // watcher is attached.
        owner.submitButton.setEnabled(!TextUtils.isEmpty(charsequence));
    }
}
