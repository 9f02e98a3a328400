/*
 * Main menu screen. onActivityCreated binds each row to a listener that opens a child screen or
 * posts an event. It then shows or hides rows by the current user's type and role, hides the title
 * bar buttons, and runs at most one pending navigation. The titleBar given through setTitleBar is
 * passed on to child fragments by the listeners.
 */
package dk.telsazo.ui.activity.menu;

import android.os.Bundle;
import android.view.View;

import dk.telsazo.R;
import dk.telsazo.library.model.login.User;
import dk.telsazo.ui.components.TitleBar;

import unnamed.BaseFragment;

public final class MainMenuFragment extends BaseFragment {
    private View userRow;
    private View deviceRow;
    private View aboutRow;
    private View typeRow;
    private View requestRow;
    /**
     * Package-private so listeners can hand it to AddressListFragment and CustomerSelectFragment;
     * it may be null.
     */
    TitleBar titleBar;

    /**
     * One-shot flag; setShowPending must be called before onActivityCreated for it to take effect.
     */
    private boolean showPending = false;

    @Override
    public final int getContainerId() {
        return 2131230844;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a view or a current user nothing is bound, and every row field stays null.
        if (getView() == null) {
            return;
        }

        if (User.getInstance() == null) {
            return;
        }

        // Init menu structure
        userRow = getView().findViewById(R.id.user_row);
        deviceRow = getView().findViewById(R.id.device_row);
        aboutRow = getView().findViewById(R.id.about_row);
        typeRow = findView(R.id.type_row);
        requestRow = getView().findViewById(R.id.logs_row);
        requestRow.setOnClickListener(new MainMenuEventListener(this));

        // Init click listeners
        userRow.setOnClickListener(new MainMenuEditUserListener(this));
        aboutRow.setOnClickListener(new MainMenuAboutListener(this));
        typeRow.setOnClickListener(new MainMenuUserTypeListener(this));
        deviceRow.setOnClickListener(new MainMenuSectionListener(this));

        // Set row visibility
        if (User.getInstance().isPrivateCustomer() && User.getInstance().hasAdminRole()) {
            deviceRow.setVisibility(View.VISIBLE);
        } else {
            deviceRow.setVisibility(View.GONE);
        }
        if (User.getInstance().isPrivateCustomer()) {
            typeRow.setVisibility(View.VISIBLE);
        } else {
            typeRow.setVisibility(View.GONE);
        }

        if (titleBar != null) {
            // All four title bar buttons are hidden while the menu is shown.
            titleBar.setButtonsVisible(false, false, false, false);
        }

        if (showPending) {
            // Cleared before navigating, so later onActivityCreated calls do not open the screen
            // again.
            showPending = false;
            navigateFromChild(new ChangePasswordFragment(), true, null);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_main_menu;
    }

    public final void setTitleBar(final TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public final void setShowPending(final boolean showPending) {
        this.showPending = showPending;
    }
}
