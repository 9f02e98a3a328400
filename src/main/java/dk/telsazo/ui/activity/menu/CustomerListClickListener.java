/*
 * Reopens the customer popup when the title bar subtitle is clicked, passing the list built once
 * in onActivityCreated.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

import java.util.List;

final class CustomerListClickListener implements View.OnClickListener {
    final CustomerSelectFragment owner;
    final List customers;

    CustomerListClickListener(CustomerSelectFragment customerselectfragment, List list) {
        owner = customerselectfragment;
        customers = list;
    }

    @Override
    public final void onClick(View view) {
        owner.showCustomerPopup(customers);
    }
}
