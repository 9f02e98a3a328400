/*
 * Click handler for the title bar subtitle. It opens the customer picker popup with the customer
 * list captured when the listener was created.
 */
package unnamed;

import android.view.View;

import java.util.List;

final class ShowCustomersClickListener implements View.OnClickListener {
    final UsersFragment fragment;
    final List customers;

    ShowCustomersClickListener(UsersFragment fragment, List customers) {
        this.fragment = fragment;
        this.customers = customers;
    }

    @Override
    public void onClick(View v) {
        fragment.showCustomerPopup(customers);
    }
}
