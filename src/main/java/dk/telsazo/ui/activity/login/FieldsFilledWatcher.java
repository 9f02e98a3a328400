/*
 * Enables the fragment's submit button only when both the phone field and the code field have
 * content; one instance of this watcher is shared by both fields.
 */
package dk.telsazo.ui.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

final class FieldsFilledWatcher implements TextWatcher {
    final PhoneLoginFragment fragment;

    FieldsFilledWatcher(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The arguments are never read, so the fragment can call this with null to set the
        // button's first state; phoneField is measured through b() and codeField through its text.
        final boolean filledUp = fragment.phoneField.b().length() > 0 && fragment.codeField.getText().length() > 0;
        fragment.submitButton.setEnabled(filledUp);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
