/*
 * Lists addresses for the current user. onActivityCreated requires a title bar set beforehand,
 * then branches on the user type resolved from the account's customers. OWNER and ADMIN users see
 * the contact addresses directly. OWNER_ADMIN users also get a subtitle click that opens the
 * customer popup, and ADMIN_MULTI users get that popup at once. Later, ContactManager.Snapshot
 * events replace the list adapter, CustomerHolder events retitle the bar, and a RestartEvent backs
 * out of the screen if it opened empty.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.event.generic.MessageEvent;
import dk.telsazo.event.generic.RestartEvent;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.Session;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.AccountManager;
import dk.telsazo.manager.ContactManager;
import dk.telsazo.manager.LoginManager;
import dk.telsazo.ui.components.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.CustomerHolder;

public final class AddressListFragment
		extends BaseFragment
		implements BaseActivity.ResumeBusSubscriber {
    /**
     * Package-visible so AddressItemClickListener can read the tapped item from its adapter.
     */
    ListView listView;
    /**
     * Set when the list opened empty. The first RestartEvent consumes it and presses back once.
     */
    private boolean closeWhenEmpty = false;
    TitleBar titleBar;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Fails fast because titleBar is used just below and in every branch; setTitleBar must be
		// called first.
		if (titleBar == null) throw new IllegalStateException("titleBar is null");
		titleBar.setTitle(getString(R.string.menu_address_list));

        listView = (ListView) findView(R.id.listView);
        listView.setOnItemClickListener(new AddressItemClickListener(this));
        // This empty adapter is replaced in the OWNER, ADMIN and OWNER_ADMIN branches. For
        // ADMIN_MULTI it stays until a Snapshot event arrives.
        listView.setAdapter(new AddressListAdapterImpl(this, getActivity()));

        findView(R.id.buttonSignup).setOnClickListener(new SignupClickListener(this));

        AccountManager accountManager = AccountManager.getInstance(getActivity());
        List<Customer> customers = accountManager.getCustomers();

        Customer activeCustomer = Session.getInstance().getCustomer();
        User.Type userType = User.getInstance().resolveType(customers);

        switch (userType) {
            case OWNER:
            case ADMIN:
                titleBar.setButtonsVisible(false, false, false, false);
                List<Address> addresses;
                // A null address list from ContactManager is treated as empty, so the screen shows
                // the no-address message instead of failing.
                if ((addresses = ContactManager.getInstance(getActivity())
                        .getData().addresses) == null) {
                    addresses = new ArrayList<>();
                }
                listView.setAdapter(new AddressAdapter(getActivity(), addresses));
                // Example: zero addresses sets closeWhenEmpty and posts the info message, and the
                // next RestartEvent then backs out.
                if (listView.getAdapter().getCount() == 0) {
                    closeWhenEmpty = true;
                    EventBus.getDefault().post(new MessageEvent(R.string.message_info_no_address));
                }
                break;

            case OWNER_ADMIN:
                // When the user's own customer differs from the session's, LoginManager switches
                // the session back to it.
                if(!User.getInstance().getCustomer().equals(Session.getInstance().getCustomer())) {
                    LoginManager.getInstance().updateCustomer(User.getInstance().getCustomer(), getActivity());
                }
                titleBar.setButtonsVisible(false, true, false, false);
                // The user's own customer is titled with the details label; any other customer is
                // titled with its toString.
                titleBar.setTitle((activeCustomer.equals(User.getInstance().getCustomer())) ?
                        getString(R.string.menu_details_label) : activeCustomer.toString());
                titleBar.setSubtitleClickListener(new ShowCustomersClickListener(this, customers));
                if ((addresses = ContactManager.getInstance(getActivity())
                        .getData().addresses) == null) {
                    addresses = new ArrayList<>();
                }
                listView.setAdapter(new AddressAdapter(getActivity(), addresses));
                if (listView.getAdapter().getCount() == 0) {
                    closeWhenEmpty = true;
                    EventBus.getDefault().post(new MessageEvent(R.string.message_info_no_address));
                }
                break;

            case ADMIN_MULTI:
                titleBar.setButtonsVisible(false, true, false, false);
                titleBar.setSubtitleClickListener(new ShowCustomersMultiClickListener(this, customers));
                // The popup opens immediately, and the subtitle click reopens it with the same
                // customer list.
                showCustomerPopup(customers);
                break;
        }
	}

    /**
     * Only one popup is tracked on the activity. An open one is dismissed and the new one is
     * registered, which lets ActivityMenu.onBackPressed close it. The popup fills the screen over
     * a transparent background, anchored at the title bar's window. Picking a customer switches
     * the session and dismisses the popup.
     */
    public final void showCustomerPopup(List<Customer> customers) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity.getPopupWindow() != null && activity.getPopupWindow().isShowing())
                activity.getPopupWindow().dismiss();

        final PopupWindow popup = new PopupWindow(getActivity());
        activity.setPopupWindow(popup);

        View parent = View.inflate(getActivity(), R.layout.popup_customers, null);
        ListView customerListView = (ListView) parent.findViewById(R.id.listView);

        CustomerAdapter adapter = new CustomerAdapter(this, getActivity(), customers);
        customerListView.setAdapter(adapter);
        customerListView.setOnItemClickListener(new CustomerItemClickListener(this, customers, popup));
        popup.setOnDismissListener(new PopupDismissListener(this));
        popup.setContentView(parent);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popup.showAtLocation(titleBar, Gravity.NO_GRAVITY, 0, 0);
    }


	/**
	 * Uses the same rule as CustomerAdapter: the user's own customer shows the details label
	 * rather than its name.
	 */
	public final void onEventMainThread(CustomerHolder event) {
        if (event.getCustomer().equals(User.getInstance().getCustomer()))
            titleBar.setTitle(getString(R.string.menu_details_label));
        else
            titleBar.setTitle(event.getCustomer().toString());
    }

    /**
     * Each snapshot replaces the adapter with a new one over the snapshot's address list.
     */
    public final void onEvent(ContactManager.Snapshot event) {
        listView.setAdapter(new AddressAdapter(getActivity(), event.addresses));
	}

	public final void onEventMainThread(RestartEvent event) {
        // getActivity is null once the fragment is detached. The flag is cleared first, so
        // repeated restart events back out only once.
        if (getActivity() != null && closeWhenEmpty) {
            closeWhenEmpty = false;
			getActivity().onBackPressed();
        }
    }

    @Override
    public final int getContainerId() {
		return R.id.layoutMainContainer;
	}

	public final void setTitleBar(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_address_list;
	}

    /**
     * Rows use item_menu, and ArrayAdapter puts each address's toString into text1. Each row's
     * submit button shows only for addresses with an active unit.
     */
    class AddressAdapter extends ArrayAdapter<Address> {
        public AddressAdapter(Context context) {
            super(context, R.layout.item_menu, android.R.id.text1);
        }

        public AddressAdapter(Context context, List<Address> objects) {
            super(context, R.layout.item_menu, android.R.id.text1, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            view.findViewById(R.id.buttonSubmit).setVisibility(
                    getItem(position).hasActiveUnit() ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
