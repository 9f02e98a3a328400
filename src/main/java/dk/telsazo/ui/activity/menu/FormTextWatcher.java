package dk.telsazo.ui.activity.menu;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the change-password submit button enabled only while all three fields are non-empty. One
 * instance is shared by the three fields, so a change in any of them re-runs the full check.
 */
final class FormTextWatcher implements TextWatcher {
    final ChangePasswordFragment fragment;

    FormTextWatcher(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        this.fragment.submitButton.setEnabled(this.fragment.isFormValid());
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

    @Override
    public final void afterTextChanged(Editable editable) { }
}
