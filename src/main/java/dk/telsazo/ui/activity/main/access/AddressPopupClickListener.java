/*
 * Forwards a tapped address from a popup to the given AddressCallback and then dismisses that
 * popup.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;
import android.widget.PopupWindow;

import dk.telsazo.library.model.Address;

/**
 * Handles clicks for selected addresses
 */
final class AddressPopupClickListener implements View.OnClickListener {
    final FragmentGiveAccess fragment;
    final FragmentGiveAccess.AddressCallback listener;
    final Address address;
    final PopupWindow popup;

    AddressPopupClickListener(FragmentGiveAccess fragment, FragmentGiveAccess.AddressCallback listener, Address address, PopupWindow popup) {
        this.fragment = fragment;
        this.listener = listener;
        this.address = address;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // The callback runs first, then the popup closes, so one tap both selects the address and
        // dismisses the popup.
        listener.onAddressSelected(address);
        popup.dismiss();
    }
}
