/*
 * Routes a click on CustomerSelectFragment's customer button by the user type fixed when the
 * listener was built. ADMIN, ADMIN_MULTI and OWNER_ADMIN open CustomerInfoFragment for the
 * selected customer and hide every title bar button. Other types get a signup prompt when the
 * UNKNOWN placeholder is selected, or otherwise start ActivitySignup.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Intent;
import android.view.View;

import dk.telsazo.event.registration.RegistrationCompleteEvent;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;
import dk.telsazo.ui.activity.signup.ActivitySignup;

final class CustomerButtonClickListener implements View.OnClickListener {
    final CustomerSelectFragment owner;
    final User.Type type;

    CustomerButtonClickListener(CustomerSelectFragment customerselectfragment, User.Type type1) {
        owner = customerselectfragment;
        type = type1;
    }

    @Override
    public final void onClick(View view) {
        CustomerInfoFragment customerinfofragment;
        if (type.equals(User.Type.ADMIN_MULTI)
                || type.equals(User.Type.OWNER_ADMIN)
                || type.equals(User.Type.ADMIN)) {
            customerinfofragment = new CustomerInfoFragment();
            customerinfofragment.setCustomer(owner.selectedCustomer);
            owner.navigateFromChild(customerinfofragment, true, null);
            owner.titleBar.setButtonsVisible(false, false, false, false);
        } else if (Customer.UNKNOWN.equals(owner.selectedCustomer)) {
            owner.navigateFromChild(new SignupPromptFragment(), true, null);
        } else {
            CustomerSelectFragment fragment = owner;
            fragment.startActivity(new Intent(fragment.getActivity(), ActivitySignup.class));
            // The event is posted sticky, so a subscriber that registers after ActivitySignup
            // starts still receives it.
            de.greenrobot.event.EventBus.getDefault().postSticky(new RegistrationCompleteEvent());
        }
    }
}
