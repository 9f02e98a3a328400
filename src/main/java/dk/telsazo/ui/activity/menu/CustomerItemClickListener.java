/*
 * Handles a pick in the customer popup. It takes the customer at the tapped position from the same
 * list the popup's adapter shows, so positions line up. It makes that customer the session
 * customer through LoginManager. It titles the bar with the details label for the user's own
 * customer, or with the customer's name otherwise, then dismisses the popup.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import dk.telsazo.R;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.LoginManager;

import java.util.List;

final class CustomerItemClickListener implements AdapterView.OnItemClickListener {
    final AddressListFragment fragment;
    final List customers;
    final PopupWindow popup;

    CustomerItemClickListener(AddressListFragment fragment, List customers, PopupWindow popupWindow) {
            this.fragment = fragment;
            this.customers = customers;
            this.popup = popupWindow;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Customer customer = (Customer)this.customers.get(position);
            LoginManager.getInstance().updateCustomer(customer,
                    this.fragment.getActivity());
            if(customer.equals(User.getInstance().getCustomer())) {
                this.fragment.titleBar.setTitle(this.fragment.getString(R.string.menu_details_label));
            } else {
                this.fragment.titleBar.setTitle(customer.toString());
            }

            this.popup.dismiss();
    }
}
