/*
 * Lets the user choose which customer the session acts for. onActivityCreated builds an ordered
 * customer list, putting the user's own customer first and, for ADMIN or ADMIN_MULTI, an UNKNOWN
 * placeholder ahead of it. It then wires the title bar and customer button, fills the subtitle and
 * message label from the session, and opens the selection popup at once. setTitleBar must be
 * called before onActivityCreated, because titleBar is used there without a null check. Popup taps
 * set selectedCustomer and refresh the label, and CustomerHolder events refresh the subtitle and
 * label on the main thread.
 */
package dk.telsazo.ui.activity.menu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.Session;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.AccountManager;
import dk.telsazo.manager.LoginManager;
import dk.telsazo.ui.components.TitleBar;

import java.util.ArrayList;
import java.util.List;

import dk.telsazo.R;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.CustomerHolder;

public final class CustomerSelectFragment extends BaseFragment implements BaseActivity.ResumeBusSubscriber {

    private TextView messageView;
    /**
     * Assigned only through setTitleBar, and also read by the button and item listeners in this
     * package.
     */
    TitleBar titleBar;
    /**
     * The current pick. It starts as UNKNOWN when the user's own customer has no id, is changed by
     * popup taps, and is read by CustomerButtonClickListener.
     */
    Customer selectedCustomer;

    public CustomerSelectFragment() {}

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // The type is derived from the account list before the placeholder is added, and is then
        // fixed into the button listener below.
        final User.Type type = User.getInstance().resolveType(AccountManager.getInstance(getActivity()).getCustomers());

        // Works on a copy so the reordering does not touch AccountManager's list. Example: [A, B,
        // Own] becomes [Own, A, B].
        List<Customer> customers = new ArrayList<Customer>(AccountManager.getInstance(getActivity()).getCustomers());
        if(customers.contains(User.getInstance().getCustomer())) {
            customers.remove(User.getInstance().getCustomer());
            customers.add(0,User.getInstance().getCustomer());
        }

        messageView = (TextView) findView(R.id.message);
        findView(R.id.customer_button).setOnClickListener(new CustomerButtonClickListener(this, type));
        // The placeholder's display name comes from a resource and must be set before the list can
        // be shown; showCustomerPopup sets it again.
        Customer.UNKNOWN.setName(getString(2131427745));
        // Only ADMIN and ADMIN_MULTI get the placeholder at the head, so [Own, A, B] becomes
        // [UNKNOWN, Own, A, B]. Every other type leaves the list unchanged.
        switch(type) {
            case ADMIN:
                customers.add(0,Customer.UNKNOWN);
                break;
            case ADMIN_MULTI:
                customers.add(0,Customer.UNKNOWN);
                break;
        }

        // This listener and the first popup share the same list instance, so every reopening shows
        // the same order.
        titleBar.setSubtitleClickListener(new CustomerListClickListener(this, customers));
        titleBar.setButtonsVisible(false, true, false, false);

        // The own customer is shown as the fixed resource string rather than its name, which is
        // the same rule CustomerListAdapter and onEventMainThread follow.
        if (Session.getInstance().getCustomer().equals(User.getInstance().getCustomer()))
          titleBar.setSubtitle(getString(2131427743));
        else
            titleBar.setSubtitle(Session.getInstance().getCustomer().toString());

        updateSelectedLabel(Session.getInstance().getCustomer());

        // When the session points at another customer and the user's own customer has an id,
        // LoginManager is asked to switch back to the user's own customer.
        if(!User.getInstance().getCustomer().equals(Session.getInstance().getCustomer()) && User.getInstance().getCustomer().getId() != null) {
            LoginManager.getInstance().updateCustomer(User.getInstance().getCustomer(), getActivity());
        }

        // A null id means the user has no real customer, so the selection falls back to the
        // placeholder.
        if(User.getInstance().getCustomer().getId() == null) {
          selectedCustomer = Customer.UNKNOWN;
        } else {
          selectedCustomer = User.getInstance().getCustomer();
        }

        // The popup opens right away, so picking a customer is the first thing the screen asks
        // for.
        showCustomerPopup(customers);
    }

  /**
   * Builds a fresh full-screen popup for the given list, replacing whatever popup the activity
   * holds. The activity keeps the reference, so the next call can dismiss this one.
   */
  public final void showCustomerPopup(List<Customer> customers) {
    Customer.UNKNOWN.setName(getString(2131427745));
    PopupWindow popup = ((BaseActivity) getActivity()).getPopupWindow();
    // Keeps at most one popup on screen by dismissing a showing one before the new one is created.
    if (popup != null && popup.isShowing()) {
      popup.dismiss();
    }
    popup = new PopupWindow(getActivity());
    ((BaseActivity)getActivity()).setPopupWindow(popup);

    View view = View.inflate(getActivity(), 2131361994, null);
    ((TextView) view.findViewById(R.id.title)).setText(2131427810);
    final ListView listView = (ListView) view.findViewById(R.id.dropdown_list);
    listView.setAdapter(new CustomerListAdapter(this, getActivity(), customers));
    // The listener is given the popup so it can dismiss it after a pick.
    listView.setOnItemClickListener(new CustomerItemClickListener2(this, customers, popup));
    popup.setOnDismissListener(new PopupDismissListener2(this));

    popup.setContentView(view);
    popup.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
    popup.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
    popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Anchored to this fragment's view at 0,0, so the fragment's view must already exist when this
    // is called.
    popup.showAtLocation(this.getView(), Gravity.NO_GRAVITY, 0, 0);

  }

    @Override
    protected final int getLayoutId() {
        return 2131361874;
    }

    @Override
    public final int getContainerId() {
        return 0;
    }

  // Gives the popup item listener access to the private label update
  static void refreshSelectedLabel(CustomerSelectFragment fragment, Customer customer) {
      fragment.updateSelectedLabel(customer);
  }

  /**
   * The checks run in order: the UNKNOWN placeholder first, then the user's own customer, and
   * otherwise the customer's toString formatted into a resource string.
   */
  private void updateSelectedLabel(Customer customer) {
        if (customer.equals(Customer.UNKNOWN)) {
            messageView.setText(2131427904);
        } else if (customer.equals(User.getInstance().getCustomer())) {
          messageView.setText(2131427903);

        } else {
          messageView.setText(String.format(getString(2131427902), customer.toString()));
        }
    }

  public final void setTitleBar(TitleBar titleBar) {
      this.titleBar = titleBar;
  }

  /**
   * Keeps the subtitle and label in step with a customer change reported on the bus, using the
   * same own-customer rule as onActivityCreated.
   */
  public final void onEventMainThread(CustomerHolder customerHolder) {
    if (customerHolder.getCustomer().equals(User.getInstance().getCustomer()))
      titleBar.setSubtitle(getString(2131427743));
    else
      titleBar.setSubtitle(customerHolder.getCustomer().toString());
    updateSelectedLabel(customerHolder.getCustomer());
  }
}
