/*
 * On each phone-field edit, schedules a PhoneMaskRunnable to choose the field's format again and
 * unchecks the terms box, so the terms must be accepted again after the number changes.
 */
package dk.telsazo.ui.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneFormatWatcher implements TextWatcher {
    final PhoneLoginFragment fragment;

    PhoneFormatWatcher(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Posting defers the format change until this text-change dispatch has finished.
        fragment.phoneField.post(new PhoneMaskRunnable(this));
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // termsCheckBox is assigned late in onActivityCreated, after the setText calls on
        // phoneField have already run this callback.
        if (fragment.termsCheckBox != null) {
            fragment.termsCheckBox.setChecked(false);
        }
    }
}
