/*
 * Stores the chosen address on the wrapped fragment and then moves that fragment on to its contact
 * picker step.
 */
package dk.telsazo.ui.activity.main.access;

import dk.telsazo.library.model.Address;

/**
 * Listens for address results and updates view if applicable
 */
final class AddressUpdateListener implements FragmentGiveAccess.AddressCallback {
    final GiveAccessCallbacks wrapper;

    AddressUpdateListener(GiveAccessCallbacks wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onAddressSelected(Address address) {
        // The address is set before showContactPicker is called.
        wrapper.fragment.address = address;
        FragmentGiveAccess.showContactPicker(wrapper.fragment);
    }
}
