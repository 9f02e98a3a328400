/*
 * Adapter for the account chooser, rendering each user as a single text line built in getView.
 */
package dk.telsazo.ui.activity.password;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import java.util.List;

final class UserListAdapter extends ArrayAdapter<User> {
    final UserListFragment owner;

    UserListAdapter(UserListFragment layout, Context context, List list) {
        super(context, 2131361931, android.R.id.text1, list);
        owner = layout;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup) {
        view = super.getView(position, view, viewgroup);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        String name = "";

        // A user with a non-PRIVATE customer shows login and customer id. For example, login 'u1'
        // with customer id 42 shows 'u1 / 42'.
        if (getItem(position).getCustomer() != null && !Customer.Type.PRIVATE.equals(getItem(position).getCustomer().getType())) {
          name = getItem(position).getLogin();
          if(getItem(position).getCustomer() != null)
            name += " / " + getItem(position).getCustomer().getId();
        } else {
          // A private user, or one without a customer, shows first and last name. For example,
          // first 'X' with an empty last name gives 'X ', trimmed to 'X'. When both names are
          // empty, the mobile number is shown instead.
          if(!TextUtils.isEmpty(getItem(position).getFirstName()))
              name += getItem(position).getFirstName() + " ";
          if(!TextUtils.isEmpty(getItem(position).getLastName()))
              name += getItem(position).getLastName();
          name = name.trim();
          if(name.length() == 0)
            name = getItem(position).getMobile();
        }

        textView.setText(name);
        return view;
    }
}
