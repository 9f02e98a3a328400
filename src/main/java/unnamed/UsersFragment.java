/*
 * Users page of the main activity. It lists access keys grouped by key or by user, and lets users
 * with several customers pick which customer they act for. onActivityCreated sets up the list,
 * swipe refresh and mode switch, asks for the contacts permission when needed, loads contacts and
 * replays a sticky CustomerList. ContactManager.Snapshot and CustomerList events feed the two
 * adapters, and the customer role decides whether the title bar and its picker show. Failed access
 * changes are undone in the cached contact data, and an access-denied error sends the user to the
 * login screen.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.simplepermission.permissions.Permission;

import dk.telsazo.R;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.access.AccessChangeErrorEvent;
import dk.telsazo.event.generic.MessageEvent;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.model.AccessKey;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.Session;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.AccountManager;
import dk.telsazo.manager.ContactManager;
import dk.telsazo.manager.LoginManager;
import dk.telsazo.ui.activity.login.ActivityLogin;
import dk.telsazo.ui.activity.main.ActivityMain;
import dk.telsazo.ui.components.TitleBar;

import java.util.List;

public final class UsersFragment extends ActivityMain.PageFragment implements BaseActivity.PauseBusSubscriber {

    /**
     * Written by ListModeListener; it starts in by-key mode.
     */
    int checkedId = R.id.fragment_users_listitem_mode_by_key;

    ExpandableListView expandableList;

    /**
     * The grouped-by-key adapter. onPageUnselected replaces it, so listeners read this field at
     * the time they use it.
     */
    AccessExpandableAdapter listAdapter;
    UserAccessAdapter altListAdapter;
    TitleBar titleBar;

    /**
     * The most recent contact snapshot, reused when a CustomerList arrives for an OWNER_ADMIN
     * user.
     */
    private ContactManager.Snapshot lastEvent;
    private RadioGroup modeGroup;
    private SwipeRefreshLayout refreshLayout;
    private MaterialDialog dialog;
    /**
     * False until the first snapshot is handled; after that, every snapshot reaches the adapters
     * whatever the role.
     */
    private boolean loaded = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        expandableList = (ExpandableListView) findView(R.id.fragment_users_list);
        titleBar = (TitleBar) findView(R.id.fragment_users_titlebar);
        // The subtitle stays on "loading" until a CustomerList or CustomerHolder event sets the
        // customer name.
        titleBar.setSubtitle(getString(R.string.loading));

        // The group indicator sits between 40 dp and 10 dp from the right edge. Example: a width
        // of 1080 px at density 2.0 gives bounds 1000 to 1060. The relative variant is used from
        // API 18, where it exists.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            expandableList.setIndicatorBounds(screenWidth - dpToPx(40), screenWidth - dpToPx(10));
        } else {
            expandableList.setIndicatorBoundsRelative(screenWidth - dpToPx(40), screenWidth - dpToPx(10));
        }

        listAdapter = new AccessExpandableAdapter(getActivity());
        altListAdapter = new UserAccessAdapter(getActivity());

        refreshLayout = (SwipeRefreshLayout) findView(R.id.fragment_users_swipe_container);
        refreshLayout.setOnRefreshListener(new AccessRefreshListener(this));

        BaseActivity.setDefaultBackground(getView());

        // Contacts are loaded here only when the session has a customer with an id; otherwise this
        // whole step is skipped.
        if (Session.getInstance() != null && Session.getInstance().getCustomer() != null
                && Session.getInstance().getCustomer().getId() != null) {
            Permission[] permissions = {Permission.READ_CONTACTS};

            // Without READ_CONTACTS an explanation dialog comes first. Cancel finishes the
            // activity, OK requests the permission, and every permission outcome then loads
            // contacts.
            if (!((BaseActivity) getActivity()).hasPermissions(permissions)) {
                MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());

                // Clean up an eventual previous dialog
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                dialog = dialogBuilder.content(R.string.dialog_message_contacts)
                        .positiveText(android.R.string.ok).negativeText(android.R.string.cancel)
                        .onNegative(new FinishActivityDialogListener(this))
                        .onPositive(new ContactsPermissionDialogListener(this))
                        .build();
                dialog.show();
            } else {
                ContactManager.getInstance(getActivity()).loadAllIfLoggedIn();
            }

        }
        modeGroup = (RadioGroup) findView(R.id.fragment_users_listitem_mode);
        modeGroup.setOnCheckedChangeListener(new ListModeListener(this));
        // The adapter matches whichever mode button is already checked, because setting the
        // listener does not fire for the current state.
        expandableList.setAdapter(modeGroup.getCheckedRadioButtonId() == R.id.fragment_users_listitem_mode_by_key ? listAdapter : altListAdapter);

        // A CustomerList posted before this view existed is read as a sticky event and handled
        // now. It is left in place, unlike Snapshot events.
        CustomerList event = de.greenrobot.event.EventBus.getDefault().getStickyEvent(CustomerList.class);

        if (event != null) {
            onEventMainThread(event);
        }
    }

    /**
     * Only one popup shows at a time: the activity's current popup is dismissed and the new one is
     * registered in its place. The same list feeds the adapter and the click listener, so row
     * positions match customers.
     */
    public void showCustomerPopup(final List<Customer> customers) {
        PopupWindow toDismiss = ((BaseActivity) getActivity()).getPopupWindow();
        if (toDismiss != null && toDismiss.isShowing()) {
            toDismiss.dismiss();
        }
        final PopupWindow popup = new PopupWindow(getActivity());
        ((BaseActivity) getActivity()).setPopupWindow(popup);
        View view = View.inflate(getActivity(), R.layout.popup_customer, null);

        ListView list = (ListView) view.findViewById(R.id.fragment_users_customer_list);
        list.setAdapter(new CustomerAdapter(this, getActivity(), customers));
        list.setOnItemClickListener(new CustomerClickListener(this, customers, popup));
        popup.setOnDismissListener(new PopupDismissListener(this));
        popup.setContentView(view);
        // The popup fills the screen with a transparent background and is placed at the top-left
        // of the window holding the list.
        popup.setWidth(LayoutParams.MATCH_PARENT);
        popup.setHeight(LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAtLocation(expandableList, Gravity.NO_GRAVITY, 0, 0);
    }

    public void onEventMainThread(ContactManager.Snapshot event) {
        // Removing the sticky copy keeps the snapshot from being redelivered; the event is still
        // kept in lastEvent for the CustomerList handler.
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        lastEvent = event;
        List<Customer> customers = AccountManager.getInstance(getActivity()).getCustomers();
        if (customers != null && customers.size() > 0) {
            boolean showAccessList = false;
            switch (User.getInstance().resolveType(customers)) {
                case OWNER:
                case ADMIN:
                case OWNER_ADMIN:
                    showAccessList = true;
                    break;
            }

            // After the first snapshot, any role sees updates. Example: for ADMIN_MULTI the first
            // snapshot only sets loaded, and the next one fills both adapters, provided the
            // session customer has an id.
            showAccessList |= loaded;

            if (Session.getInstance().getCustomer() != null && Session.getInstance().getCustomer().getId() != null) {
                if (showAccessList) {

                    listAdapter.setModel(event);
                    altListAdapter.setData(event);

                    listAdapter.notifyDataSetChanged();
                    altListAdapter.notifyDataSetChanged();
                }
            }
        }

        // loaded is set even when there are no customers, and the refresh spinner stops in every
        // case.
        loaded = true;
        refreshLayout.setRefreshing(false);
    }

    public void onEventMainThread(@SuppressWarnings("unused") ReloadAction event) {
        // A reload also ends any swipe refresh still showing.
        refreshLayout.setRefreshing(false);
    }

    public void onEventMainThread(CustomerList event) {
        if (Session.getInstance() == null) {
            // CustomerList events are ignored while there is no session.
            return;
        }
        final List<Customer> customers = event.getCustomers();
        // OWNER and ADMIN show their customer name but hide the title bar. OWNER_ADMIN also
        // refreshes the lists from lastEvent when it is complete, then falls through into
        // ADMIN_MULTI, so both show the bar with only its second button. PRIVATE_USER hides the
        // bar, and other types leave it as it is.
        switch (User.getInstance().resolveType(customers)) {
            case OWNER:
            case ADMIN:
                if (Session.getInstance().getCustomer() != null) {
                    if (Session.getInstance().getCustomer().equals(User.getInstance().getCustomer())) {
                        titleBar.setSubtitle(getString(R.string.yours));
                    } else {
                        titleBar.setSubtitle(Session.getInstance().getCustomer().toString());
                    }
                }
                titleBar.setButtonsVisible(false, false, false, false);
                titleBar.setVisibility(View.GONE);
                break;
            case OWNER_ADMIN:
                if (Session.getInstance().getCustomer() != null) {
                    if (Session.getInstance().getCustomer().equals(User.getInstance().getCustomer())) {
                        titleBar.setSubtitle(getString(R.string.yours));
                    } else {
                        titleBar.setSubtitle(Session.getInstance().getCustomer().toString());
                    }
                }
                if (lastEvent != null && lastEvent.isComplete() && Session.getInstance().getCustomer() != null && Session.getInstance().getCustomer().getId() != null) {
                    listAdapter.setModel(lastEvent);
                    altListAdapter.setData(lastEvent);

                    listAdapter.notifyDataSetChanged();
                    altListAdapter.notifyDataSetChanged();
                }
            case ADMIN_MULTI:
                titleBar.setButtonsVisible(false, true, false, false);
                titleBar.setVisibility(View.VISIBLE);
                break;

            case PRIVATE_USER:
                titleBar.setButtonsVisible(false, false, false, false);
                titleBar.setVisibility(View.GONE);
                break;
        }
        // Installed for every role once the switch finishes, capturing this event's customer list
        // for the popup.
        titleBar.setSubtitleClickListener(new ShowCustomersClickListener(this, customers));
    }

    public void onEventMainThread(CustomerHolder event) {
        // Uses the same "yours" labelling rule as the popup and the CustomerList handler.
        if (event.getCustomer().equals(User.getInstance().getCustomer())) {
            titleBar.setSubtitle(getString(R.string.yours));
        } else {
            titleBar.setSubtitle(event.getCustomer().toString());
        }
    }

    public void onEventMainThread(AccessChangeErrorEvent event) {
        // Log out if access denied
        if (event.getException() instanceof RestException) {
            RestError error = ((RestException) event.getException()).getRestError();
            if (error.getErrorCode().equals(RestError.ErrorCode.ACCESS_DENIED)) {
                if (LoginManager.getInstance().isLoggedIn()) {
                    // The login screen starts in a new task that clears the old one. The activity
                    // finishes whether or not the user was logged in.
                    Intent login = new Intent(getContext(), ActivityLogin.class);
                    login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(login);
                }
                getActivity().finish();
                return;
            } else if (error.getErrorCode().equals(RestError.ErrorCode.ENTITY_NOT_FOUND)) {
                // dismiss this pesky little bugger
                return;
            }
        }

        // Other REST errors and non-REST exceptions continue here, where the failed action chooses
        // the rollback.
        if (AccessChangeErrorEvent.FailedAction.GIVE_ACCESS.equals(event.getFailedAction())) {
            List<AccessKey> failedKeys = event.getKeys();
            // Keys whose grant failed are removed from the cached contact data, and then
            // notifyIfLoaded is called.
            ContactManager.getInstance(getContext()).getData().keys.removeAll(failedKeys);
            ContactManager.getInstance(getContext()).notifyIfLoaded();

            de.greenrobot.event.EventBus.getDefault().post(new MessageEvent(R.string.error_access_granted_failed));
            return;
        }

        if (AccessChangeErrorEvent.FailedAction.REVOKE_ACCESS.equals(event.getFailedAction())) {
            List<AccessKey> failedKeys = event.getKeys();
            // Keys that are not pending are added back to the cached key list. Pending keys are
            // not added; they only have their pending flag cleared.
            for (AccessKey key : failedKeys) {
                if (!key.isPending()) {
                    ContactManager.getInstance(getContext()).getData().keys.add(key);
                } else {
                    key.setPending(false);
                }
            }
            ContactManager.getInstance(getContext()).notifyIfLoaded();

            de.greenrobot.event.EventBus.getDefault().post(new MessageEvent(R.string.error_access_revoked_failed));
        }
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_users;
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.75 gives 17.5 + 0.5 = 18.0, which
        // becomes 18.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onPageUnselected() {
        // This runs only when there is more than one customer. The subtitle goes back to
        // "loading", and fresh empty adapters replace the filled ones for the currently checked
        // mode, for a later snapshot to fill.
        if (AccountManager.getInstance(getActivity()).getCustomers() != null && AccountManager.getInstance(getActivity()).getCustomers().size() > 1) {
            titleBar.setSubtitle(getString(R.string.loading));

            listAdapter = new AccessExpandableAdapter(getActivity());
            altListAdapter = new UserAccessAdapter(getActivity());

            expandableList.setAdapter(modeGroup.getCheckedRadioButtonId() == R.id.fragment_users_listitem_mode_by_key ? listAdapter : altListAdapter);
        }
    }
}
