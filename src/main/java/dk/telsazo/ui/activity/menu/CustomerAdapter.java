/*
 * Adapter for the customer picker popup. ArrayAdapter puts each customer's toString into text1 of
 * item_drop_down. The logged-in user's own customer is relabelled with the details string instead.
 * The superclass sets the text again on every getView call, so a recycled row never keeps the
 * label from an earlier item.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import java.util.List;

final class CustomerAdapter extends ArrayAdapter<Customer> {
    final AddressListFragment fragment;

    CustomerAdapter(AddressListFragment fragment, Context context, List customers) {
            super(context, R.layout.item_drop_down, android.R.id.text1, customers);
            this.fragment = fragment;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            if(this.getItem(position).equals(User.getInstance().getCustomer())) {
                ((TextView)view.findViewById(android.R.id.text1))
                        .setText(R.string.menu_details_label);
            }

            return view;
    }
}
