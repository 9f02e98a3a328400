/*
 * Keeps the address save button enabled only while the entered name can be saved;
 * EditAddressFragment attaches it in onActivityCreated.
 */
package dk.telsazo.ui.activity.menu;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class AddressTextWatcher implements TextWatcher {
    final EditAddressFragment fragment;
    final View button;

    AddressTextWatcher(final EditAddressFragment fragment, final View button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Reads the fragment's input field rather than s. The button is enabled only when the text
        // is non-empty and differs from the current name: with the name "Home", typing "Home"
        // disables it and "Home2" enables it.
        button.setEnabled(!TextUtils.isEmpty(fragment.addressInput.getText())
                && !fragment.address.getName().equals(fragment.addressInput.getText().toString()));
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }
}
