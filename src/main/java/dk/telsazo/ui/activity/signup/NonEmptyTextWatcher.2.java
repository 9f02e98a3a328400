package dk.telsazo.ui.activity.signup;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class NonEmptyTextWatcher implements TextWatcher {

    final UserEditFragment owner;

    NonEmptyTextWatcher(UserEditFragment usereditfragment) {
        owner = usereditfragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Save is enabled only while the last-name field is non-empty. TextUtils.isEmpty treats
        // null the same as no text.
        owner.saveButton.setEnabled(!TextUtils.isEmpty(charsequence));
    }
}
