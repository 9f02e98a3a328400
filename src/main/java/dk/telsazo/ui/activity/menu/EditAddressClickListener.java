/*
 * Opens EditAddressFragment for the same Address object the detail screen shows, through the
 * detail fragment's navigateFromChild.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

final class EditAddressClickListener implements View.OnClickListener {
    final AddressDetailFragment fragment;

    EditAddressClickListener(AddressDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        EditAddressFragment editAddressFragment = new EditAddressFragment();
        editAddressFragment.setAddress(this.fragment.address);
        this.fragment.navigateFromChild(editAddressFragment, true, null);
    }
}
