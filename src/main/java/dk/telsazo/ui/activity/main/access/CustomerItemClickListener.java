/*
 * Handles a tap in the customer popup. It records the chosen customer on the fragment, enables
 * both action buttons, passes the customer and the activity to the login manager, sets the
 * customer label and closes the popup.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import dk.telsazo.R;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.LoginManager;

import java.util.List;

final class CustomerItemClickListener implements AdapterView.OnItemClickListener {

    final AccessFragment fragment;
    final List customers;
    final PopupWindow popupWindow;

    CustomerItemClickListener(AccessFragment fragment,
            List customers, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.customers = customers;
        this.popupWindow = popupWindow;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.addButton.setEnabled(true);
        fragment.removeButton.setEnabled(true);
        // The position indexes the same list the popup's adapter was built from, so the stored
        // customer matches the tapped row.
        fragment.selectedCustomer = (Customer) customers.get(position);
        LoginManager.getInstance().updateCustomer(fragment.selectedCustomer,
                fragment.getActivity());
        if (fragment.selectedCustomer.equals(User.getInstance().getCustomer())) {
            fragment.customerText.setText(R.string.access_own_customer);
        } else {
            fragment.customerText.setText(fragment.selectedCustomer.toString());
        }
        // Dismissing also runs the dismiss listener that the fragment set on this popup.
        popupWindow.dismiss();
    }
}
