package dk.telsazo.ui.activity.main.access;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.ClearAction;
import dk.telsazo.event.generic.MessageEvent;
import dk.telsazo.library.model.AccessDate;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.KeyAccessSettings;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.AccountManager;
import dk.telsazo.manager.ContactManager;
import dk.telsazo.model.KeyValueText;
import dk.telsazo.ui.activity.main.ActivityMain;
import dk.telsazo.ui.components.ExpandableTextView;

import java.util.List;

import unnamed.BaseActivity;

/**
 * Hosts the give-access flow of access screen, address choice, contact picker and settings. The
 * fields below carry state from one step to the next.
 */
public final class FragmentGiveAccess extends ActivityMain.PageFragment implements BaseActivity.ResumeBusSubscriber {

    AccessDate accessRecord;            // the access record to create
    Address address;                    // the address the access is given for
    List<KeyValueText> contacts;        // the contacts that receive the access
    KeyAccessSettings accessSettings;   // the settings of the access being given

    /**
     * Default constructor.
     */
    public FragmentGiveAccess() {

        // Starts with default settings, so showAccessSettings has an object to pass before a
        // button handler replaces it.
        accessSettings = new KeyAccessSettings();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // replace the contents with a new fragment
        final AccessFragment accessView = new AccessFragment();
        accessView.setListener(new GiveAccessCallbacks(this));
        replaceFragment(accessView, false, null);
        BaseActivity.setDefaultBackground(getView());
    }

    /**
     * A ClearAction creates the access from the address, contacts and record gathered in the
     * earlier steps.
     */
    public final void onEventMainThread(ClearAction action) {

        final ContactManager contactManager = ContactManager.getInstance(getActivity());
        contactManager.createDoorUnit(address, contacts, accessRecord);
    }

    @Override
    public final int getContainerId() {
        return R.id.accessContainer;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.page_give_access;
    }

    /**
     * Refresh the child access fragment based on the user role, i.e. display a popup for selecting
     * the customer to assign the keys/access to.
     */
    public final void refreshUserRole() {

        // look up the child access fragment; the lookup or the cast may fail
        AccessFragment accessFragment = null;
        try {

            // The cast throws if the container holds another fragment type, and the catch turns
            // that into the null check below.
            accessFragment = (AccessFragment) getChildFragmentManager().findFragmentById(R.id.accessContainer);

        } catch (Exception e) {
            // do nothing, the fragment may not be present
        }

        // abort if the fragment is not found
        if (accessFragment == null)
            return;

        // update the fragment with the current customers
        accessFragment.updateForCustomers(AccountManager.getInstance(getActivity()).getCustomers());

        // determine the new role for the customer
        switch (User.getInstance().resolveType(AccountManager.getInstance(getActivity()).getCustomers())) {

            // Only ADMIN_MULTI users are asked to pick a customer. Other roles keep the updated
            // fragment as it is.
            case ADMIN_MULTI:
                accessFragment.showCustomerPopup(AccountManager.getInstance(getActivity()).getCustomers());
                break;
        }
    }

    @Override
    public final void onPageUnselected() {

        // Only the access screen is reset when the page is left, and other child fragments are
        // left unchanged.
        if (currentFragment instanceof AccessFragment) {
            ((AccessFragment) currentFragment).setupViews();
        }
    }

    static void showAccessTypeFragment(FragmentGiveAccess fragment, AccessType type) {
        AccessSearchFragment typeFragment = new AccessSearchFragment();
        typeFragment.setSelectionCallback(new AccessListListener(fragment));
        typeFragment.setAccessType(type);
        fragment.showFragment(typeFragment);
    }

    /**
     * Let the user choose the address to give access for; a single address is chosen directly.
     */
    static void selectAddress(FragmentGiveAccess fragment, AddressCallback callback) {

        // proceed only if there's enough addresses to dispatch to the popup
        if (ContactManager.getInstance(fragment.getActivity()).getData().addresses.size() == 0) {
            // With no addresses a message is posted instead of opening an empty popup.
            EventBus.getDefault().post(new MessageEvent(R.string.settings_access_address_none));
            return;
        }

        // pop directly to the next fragment
        if (ContactManager.getInstance(fragment.getActivity()).getData().addresses.size() == 1) {
            // A single address skips the popup and goes straight to the callback.
            callback.onAddressSelected(ContactManager.getInstance(fragment.getActivity()).getData().addresses.get(0));
            return;
        }

        // display the popup with the addresses
        PopupWindow popup = new PopupWindow(fragment.getActivity());
        View content = View.inflate(fragment.getActivity(), R.layout.component_popup_customers, null);
        LinearLayout list = (LinearLayout) content.findViewById(R.id.customerList);
        // One row per address. Each row's listener gets the fragment, the callback, its address
        // and the popup.
        for (Address address : ContactManager.getInstance(fragment.getActivity()).getData().addresses) {
            ExpandableTextView item = (ExpandableTextView) LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.view_customer_touch_target, list, false);
            list.addView(item);
            item.setContent(address.toString());
            item.setOnClickListener(new AddressPopupClickListener(fragment, callback, address, popup));
        }
        popup.setContentView(content);
        // The popup takes the fragment view's current size, so that view must already be laid out.
        popup.setWidth(fragment.getView().getWidth());
        popup.setHeight(fragment.getView().getHeight());
        // A background drawable is needed for outside touches to dismiss the popup, and color 0
        // keeps it fully transparent.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // Gravity 0 with offsets 0, 0 places the popup at the top-left of the window.
        popup.showAtLocation(fragment.getView(), 0, 0, 0);
    }

    static void showContactPicker(FragmentGiveAccess fragment) {
        TimedAccessFragment picker = new TimedAccessFragment();
        picker.setResultCallback(new SettingsListener(fragment));
        fragment.showFragment(picker);
    }

    static void showAccessSettings(FragmentGiveAccess fragment, List<KeyValueText> contacts) {
        // The contacts are kept on the fragment so the ClearAction handler can use them later.
        fragment.contacts = contacts;
        FragmentAccessSettings settings = new FragmentAccessSettings();
        settings.setContacts(contacts);
        // setAccessSettings stores this reference, so both fragments share one settings object.
        settings.setAccessSettings(fragment.accessSettings);
        settings.setAddress(fragment.address);
        fragment.showFragment(settings);
    }

    public enum AccessType {
        TIMED,
        FULL;

        /**
         * Resolve the label for this access type.
         *
         * @return unique String ID for this type
         */
        public final int getStringId() {

            // Any value other than TIMED, which here means FULL, gets the global label.
            return equals(TIMED) ? R.string.general_access_type_timed : R.string.general_access_type_global;
        }
    }

    interface AddressCallback {
        void onAddressSelected(Address address);
    }
}
