/*
 * Subclass of the inner AddressAdapter, built with the qualified fragment.super call an inner
 * class requires. It uses the context-only constructor, so it starts with no items.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Context;

final class AddressListAdapterImpl extends AddressListFragment.AddressAdapter {
    final AddressListFragment fragment;

    AddressListAdapterImpl(AddressListFragment fragment, Context context) {
        fragment.super(context);
        this.fragment = fragment;
    }
}
