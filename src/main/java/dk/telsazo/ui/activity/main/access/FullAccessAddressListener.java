/*
 * Stores the chosen address on the wrapped fragment and then shows the FULL access-type step for
 * it.
 */
package dk.telsazo.ui.activity.main.access;

import dk.telsazo.library.model.Address;

/**
 * Listens for address selector results if full access is requested
 */
final class FullAccessAddressListener implements FragmentGiveAccess.AddressCallback {
    final GiveAccessCallbacks wrapper;

    FullAccessAddressListener(GiveAccessCallbacks wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onAddressSelected(Address address) {
        // The address is stored before showAccessTypeFragment is called.
        wrapper.fragment.address = address;
        FragmentGiveAccess.showAccessTypeFragment(wrapper.fragment, FragmentGiveAccess.AccessType.FULL);
    }
}
