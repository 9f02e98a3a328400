/*
 * List adapter for the customer picker popup. Each customer shows its default text, and the
 * signed-in user's own customer shows the "yours" string instead.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import java.util.List;

@SuppressWarnings("unchecked")
final class CustomerAdapter extends ArrayAdapter<Customer> {
    final UsersFragment fragment;

    CustomerAdapter(UsersFragment fragment, Context context, List data) {
        super(context, R.layout.listitem_users_customer, android.R.id.text1, data);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // ArrayAdapter fills text1 from the item's toString on every call. A recycled row that
        // showed "yours" is therefore reset before the check below.
        view = super.getView(position, view, parent);
        Customer customer = getItem(position);
        if (customer.equals(User.getInstance().getCustomer())) {
            TextView text = (TextView) view.findViewById(android.R.id.text1);
            text.setText(R.string.yours);
        }
        return view;
    }
}
