/*
 * Handles a pick in the customer popup. It switches the login manager to that customer, shows the
 * customer as the title bar subtitle and closes the popup.
 */
package unnamed;

import dk.telsazo.R;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.LoginManager;

import java.util.List;

final class CustomerClickListener implements AdapterView.OnItemClickListener {
    final UsersFragment fragment;
    final List customers;
    final PopupWindow popup;

    CustomerClickListener(UsersFragment fragment, List customers, PopupWindow popup) {
        this.fragment = fragment;
        this.customers = customers;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes the same list the popup's adapter displays, so the position maps to the tapped
        // row.
        Customer customer = (Customer) customers.get(position);
        LoginManager.getInstance().updateCustomer(customer, fragment.getActivity());

        // The user's own customer is labelled with the "yours" string instead of its name, the
        // same rule the adapter uses.
        if (customer.equals(User.getInstance().getCustomer())) {
            fragment.titleBar.setSubtitle(fragment.getString(R.string.yours));
        } else {
            fragment.titleBar.setSubtitle(customer.toString());
        }
        popup.dismiss();
    }
}
