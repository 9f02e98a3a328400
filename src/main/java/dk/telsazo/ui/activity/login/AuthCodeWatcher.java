/*
 * Keeps the two-step screen's submit button enabled only while the watched text is non-empty,
 * checking again on every text change; the before and after callbacks do nothing.
 */
package dk.telsazo.ui.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class AuthCodeWatcher implements TextWatcher {
    final ActivityTwoStepAuth activity;

    AuthCodeWatcher(ActivityTwoStepAuth activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty is true for both null and zero length, so clearing the field disables
        // the button.
        activity.submitButton.setEnabled(!TextUtils.isEmpty(s));
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
