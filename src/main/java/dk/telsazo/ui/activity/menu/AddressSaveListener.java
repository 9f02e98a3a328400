/*
 * Save button handler for EditAddressFragment; it forwards the click to onSubmit and ignores its
 * return value.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

final class AddressSaveListener implements View.OnClickListener {
    final EditAddressFragment fragment;

    AddressSaveListener(final EditAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.onSubmit();
    }
}
