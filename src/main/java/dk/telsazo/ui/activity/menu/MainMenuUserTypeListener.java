/*
 * Type row handler in the main menu. With BLE support it resolves the current user's type from
 * AccountManager's customers and picks a screen: a signup prompt, ActivitySignup with a sticky
 * completion event, or customer selection. Without BLE support it posts an error on the event bus
 * instead.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Intent;
import android.view.View;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.event.registration.RegistrationCompleteEvent;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.AccountManager;
import dk.telsazo.ui.activity.signup.ActivitySignup;

final class MainMenuUserTypeListener implements View.OnClickListener {
    final MainMenuFragment fragment;

    MainMenuUserTypeListener(final MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        if (BluetoothHelper.isBleSupported(fragment.getActivity())) {
            final AccountManager accountManager = AccountManager.getInstance(fragment.getActivity());
            final User.Type type = User.getInstance().resolveType(accountManager.getCustomers());
            // Types not named in a case leave the switch with no action.
            switch (type) {
                case PRIVATE_USER:
                    // Open registration page in-place
                    fragment.navigateFromChild(new SignupPromptFragment(), true, null);
                    break;
                case OWNER:
                    fragment.startActivity(new Intent(fragment.getActivity(), ActivitySignup.class));
                    // Posted sticky so ActivitySignup, started just above, still receives it after
                    // it registers.
                    EventBus.getDefault().postSticky(new RegistrationCompleteEvent());
                    break;
                case ADMIN:
                case OWNER_ADMIN:
                case ADMIN_MULTI:
                    final CustomerSelectFragment customerSelectFragment = new CustomerSelectFragment();
                    // The child gets the menu's title bar before navigation, as in
                    // MainMenuSectionListener.
                    customerSelectFragment.setTitleBar(fragment.titleBar);
                    fragment.navigateFromChild(customerSelectFragment, true, null);
                    break;
            }
        } else {
            // The exception is posted as an event object, not thrown; subscribers for
            // WrappedIOException on the bus receive it.
            EventBus.getDefault().post(new WrappedIOException(fragment.getString(R.string.no_ble_support_error)));
        }
    }
}
