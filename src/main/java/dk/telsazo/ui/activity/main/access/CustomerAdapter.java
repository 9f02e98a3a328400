/*
 * Lists customers for the fragment's selection popup, one row per customer, using the simple list
 * item layout. The row for the signed-in user's own customer is relabelled with the own-customer
 * string.
 */
package dk.telsazo.ui.activity.main.access;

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

    final AccessFragment fragment;

    CustomerAdapter(AccessFragment fragment, Context context, List objects) {
        super(context, R.layout.item_simple_list, android.R.id.text1,
                objects);
        this.fragment = fragment;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter writes the item's toString into text1 on every call, recycled views
        // included. The check below only overwrites that text, so a reused row never keeps a stale
        // own-customer label.
        View view = super.getView(position, convertView, parent);
        // if the current item in the adapter is user's own customer, show the own customer label
        if (getItem(position).equals(User.getInstance().getCustomer())) {
            ((TextView) view.findViewById(android.R.id.text1))
                    .setText(R.string.access_own_customer);
        }
        return view;
    }
}
