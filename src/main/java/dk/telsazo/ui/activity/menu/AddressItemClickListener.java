/*
 * Opens the detail screen for a tapped address. It builds an AddressDetailFragment, gives it the
 * list fragment's title bar and the Address at the tapped position, and navigates to it. The
 * Address is read from whichever adapter the list holds at the time of the tap.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;
import android.widget.AdapterView;

import dk.telsazo.library.model.Address;

final class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressListFragment fragment;

    AddressItemClickListener(AddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AddressDetailFragment addressDetailFragment = new AddressDetailFragment();
        addressDetailFragment.setTitleBar(this.fragment.titleBar);
        addressDetailFragment.setAddress((Address) this.fragment.listView.getAdapter().getItem(position));
        this.fragment.navigateFromChild(addressDetailFragment, true, null);
    }
}
