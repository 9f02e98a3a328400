package dk.telsazo.ui.activity.main.access;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.simplepermission.permissions.Permission;

import dk.telsazo.R;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.Session;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.AccountManager;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.CustomerHolder;
import unnamed.CustomerList;

/**
 * Shows a customer selector and two action buttons. Clicks reach the AccessListener only after
 * READ_CONTACTS is granted.
 */
public final class AccessFragment extends BaseFragment implements View.OnClickListener, BaseActivity.PauseBusSubscriber {
    private MaterialDialog permissionDialog;
    /**
     * Text showing the selected customer; also anchors the popup.
     */
    TextView customerText;
    /**
     * Listener for the buttons.
     */
    AccessListener listener;
    /**
     * Currently selected customer.
     */
    Customer selectedCustomer;
    /**
     * The two action buttons.
     */
    View addButton, removeButton;

    @Override public int getContainerId() {
        return 0;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_control_nuki;
    }

    /**
     * setupViews runs here because it needs the host activity for AccountManager and for the
     * finishing check.
     */
    @Override public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        setupViews();
    }

    /**
     * Checks the contacts permission and passes the click on to the listener.
     *
     * @param view View clicked.
     */
    void setGreyBackground(View view) {
        Permission[] permissions = {
                Permission.READ_CONTACTS
        };
        if (!(((BaseActivity) getActivity()).hasPermissions(permissions))) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            // Any earlier permission dialog is closed first, so repeated clicks never stack
            // dialogs.
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            // The request callback keeps the clicked view, so a later grant can replay that same
            // click. The other callback closes the dialog and finishes the activity.
            permissionDialog = builder
                    .content(R.string.dialog_permission_contacts)
                    .positiveText(android.R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .onNegative(new DismissAndExitListener(this))
                    .onPositive(new PermissionClickHandler(this, view))
                    .build();
            permissionDialog.show();
        } else {
            // A null listener drops the click. Ids other than the two buttons do nothing.
            if (listener != null) {
                switch (view.getId()) {
                    case R.id.first_button:
                        listener.onFirstButtonClick();
                        break;
                    case R.id.second_button:
                        listener.onSecondButtonClick();
                        break;
                }
            }
        }
    }

    /**
     * Setup views.
     */
    public void setupViews() {
        boolean isFirstCreate = false;
        // check if it's the first creation
        if (addButton == null) {
            // set the flag
            isFirstCreate = true;
        }
        addButton = findView(R.id.second_button);
        removeButton = findView(R.id.first_button);
        customerText = (TextView) findView(R.id.lock_text);
        addButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        customerText.setText(getString(R.string.label_contact_company));
        // check if customer list is available
        if (AccountManager.getInstance(getActivity()).getCustomers() != null) {
            // Stored customers are replayed only on the first call and only while the activity
            // exists and is not finishing. Later calls just rebind views and listeners.
            if (isFirstCreate && getActivity() != null && !getActivity().isFinishing()) {
                onEventMainThread(
                        new CustomerList(AccountManager.getInstance(getActivity()).getCustomers()));
            }
        }
    }

    /**
     * Add listener for all button clicks.
     *
     * @param listener listener
     */
    public void setListener(AccessListener listener) {
        this.listener = listener;
    }

    @Override public void onClick(View view) {
        // the click is only passed on once the contacts permission is granted
        setGreyBackground(view);
    }

    /**
     * On Event Main Thread.
     *
     * @param event Customer List event.
     */
    public void onEventMainThread(CustomerList event) {
        updateForCustomers(event.getCustomers());
    }

    /**
     * On Event Main Thread.
     *
     * @param event customer Holder event.
     */
    public void onEventMainThread(CustomerHolder event) {
        // The user's own customer gets a fixed label instead of its toString(). The adapter, the
        // item click and updateForCustomers use the same rule.
        if (event.getCustomer().equals(User.getInstance().getCustomer())) {
            customerText.setText(R.string.access_own_customer);
        } else {
            customerText.setText(event.getCustomer().toString());
        }
        // Receiving a customer always enables both buttons.
        addButton.setEnabled(true);
        removeButton.setEnabled(true);
    }

    /**
     * Show the customer popup and set onclick listener.
     *
     * @param customers on which it shows the details.
     */
    public void showCustomerPopup(List<Customer> customers) {
        // The activity keeps one popup. The old one is dismissed and the new one registered before
        // it is filled.
        PopupWindow popupWindow;
        // get existing popupwindow if available from activity
        popupWindow = ((BaseActivity) getActivity()).getPopupWindow();
        // if popupwindow is showing, dismiss so that it will be re-initialized.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // create a new popupwindow
        popupWindow = new PopupWindow(getActivity());
        // set the popupWindow in activity
        ((BaseActivity) getActivity()).setPopupWindow(popupWindow);
        final View popup = View.inflate(getActivity(), R.layout.popupwindow_exit, null);
        final ListView lockList = (ListView) popup.findViewById(R.id.list);
        lockList.setAdapter(new CustomerAdapter(this, getActivity(), customers));
        // The click listener gets the same list as the adapter, so a position maps to the row
        // shown.
        lockList.setOnItemClickListener(new CustomerItemClickListener(this, customers, popupWindow));
        // add on dismiss listener
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        popupWindow.setContentView(popup);
        // The window is full screen with a transparent background. customerText only supplies the
        // window to show it in.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(customerText, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Update the state of the view to reflect the given Customers.
     *
     * @param customers List of Customers.
     */
    public void updateForCustomers(final List<Customer> customers) {
        // Without a session nothing changes, and the buttons keep their current state.
        if (Session.getInstance() == null) return;
        // Both buttons start disabled. A role branch or an already selected customer enables them
        // again.
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        // depending on usertype perform update
        switch (User.getInstance().resolveType(customers)) {
            // Roles with a single customer hide the selector and use the session customer.
            case OWNER:
            case ADMIN:
            case PRIVATE_USER:
                customerText.setVisibility(View.GONE);
                selectedCustomer = Session.getInstance().getCustomer();
                addButton.setEnabled(true);
                removeButton.setEnabled(true);
                break;
            // Sets the label from the session customer, enables the buttons, then falls through to
            // show the selector. A null session customer leaves the old label text.
            case OWNER_ADMIN:
                if (Session.getInstance().getCustomer() != null) {
                    if (Session.getInstance().getCustomer()
                            .equals(User.getInstance().getCustomer())) {
                        customerText.setText(R.string.access_own_customer);
                    } else {
                        customerText.setText(Session.getInstance().getCustomer().toString());
                    }
                }
                addButton.setEnabled(true);
                removeButton.setEnabled(true);
                // fall through
            case ADMIN_MULTI:
                customerText.setVisibility(View.VISIBLE);
                break;
            // Other types keep the current visibility.
            default:
                break;
        }
        // Rebuilt on every update so the listener holds the latest list.
        customerText.setOnClickListener(new ContactsClickListener(this, customers));
        // An earlier selection keeps the buttons enabled whatever the type.
        if (selectedCustomer != null) {
            addButton.setEnabled(true);
            removeButton.setEnabled(true);
        }
    }

    /**
     * Listener for the button clicks.
     */
    public interface AccessListener {
        /**
         * First button clicked.
         */
        void onFirstButtonClick();

        /**
         * Second button clicked.
         */
        void onSecondButtonClick();
    }
}
