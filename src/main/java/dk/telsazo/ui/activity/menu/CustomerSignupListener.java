/*
 * Starts ActivitySignup from CustomerInfoFragment and picks the entry path by whether the
 * fragment's customer equals Customer.UNKNOWN.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Intent;
import android.view.View;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.registration.RegistrationCompleteEvent;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.ui.activity.signup.ActivitySignup;

final class CustomerSignupListener implements View.OnClickListener {
    final CustomerInfoFragment fragment;

    CustomerSignupListener(final CustomerInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        if (Customer.UNKNOWN.equals(fragment.customer)) {
            final Intent registration = new Intent(fragment.getActivity(), ActivitySignup.class);
            // The "PROCEED_TO_STEP" extra with value 1 is passed only for an unknown customer.
            registration.putExtra("PROCEED_TO_STEP", 1);
            fragment.startActivity(registration);
        } else {
            fragment.startActivity(new Intent(fragment.getActivity(), ActivitySignup.class));
            // postSticky keeps the event in EventBus, so subscribers that register after this
            // call, such as ones in the new activity, still receive it.
            EventBus.getDefault().postSticky(new RegistrationCompleteEvent());
        }
    }
}
