/*
 * Attached to two EditUserFragment inputs; after each change it recomputes hasChanges and enables
 * or disables the save button.
 */
package dk.telsazo.ui.activity.menu;

import android.text.Editable;
import android.text.TextWatcher;

final class UserFieldWatcher implements TextWatcher {
    final EditUserFragment fragment;

    UserFieldWatcher(final EditUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Runs in onTextChanged, after the new text is already in the field, so hasChanges sees
        // the edit.
        fragment.saveButton.setEnabled(fragment.hasChanges());
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }
}
