/*
 * Reopens the customer popup from the title bar subtitle for OWNER_ADMIN users. It uses the
 * customer list captured when the address list was created.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

import java.util.List;

final class ShowCustomersClickListener implements View.OnClickListener {
    final AddressListFragment fragment;
    final List customers;

    ShowCustomersClickListener(AddressListFragment fragment, List customers) {
        this.fragment = fragment;
        this.customers = customers;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showCustomerPopup(this.customers);
    }
}
