/*
 * Does the same as ShowCustomersClickListener but is registered for ADMIN_MULTI users. It reopens
 * the customer popup with the list captured at creation.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

import java.util.List;

final class ShowCustomersMultiClickListener implements View.OnClickListener {
    final AddressListFragment fragment;
    final List customers;

    ShowCustomersMultiClickListener(AddressListFragment fragment, List customers) {
        this.fragment = fragment;
        this.customers = customers;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showCustomerPopup(this.customers);
    }
}
