/*
 * Adapter for the customer popup list, drawing each customer into text1 through ArrayAdapter's
 * default text.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import java.util.List;

final class CustomerListAdapter extends ArrayAdapter<Customer> {
    final CustomerSelectFragment owner;

    CustomerListAdapter(CustomerSelectFragment customerselectfragment, Context context, List list) {
        super(context, 2131361920, android.R.id.text1, list);
        owner = customerselectfragment;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        View view1 = super.getView(i, view, viewgroup);
        // The row equal to the user's own customer shows a fixed string resource instead of its
        // text. The fragment uses that same resource as the subtitle for that customer.
        if (getItem(i).equals(User.getInstance().getCustomer())) {
            ((TextView) view1.findViewById(android.R.id.text1)).setText(2131427743);
        }
        return view1;
    }
}
