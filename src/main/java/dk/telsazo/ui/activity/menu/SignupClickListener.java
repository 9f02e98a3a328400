/*
 * Starts the signup activity, then posts a sticky RegistrationCompleteEvent. Because the event is
 * sticky, the bus keeps it and also delivers it to subscribers that register after this post.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Intent;
import android.view.View;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.registration.RegistrationCompleteEvent;
import dk.telsazo.ui.activity.signup.ActivitySignup;

final class SignupClickListener implements View.OnClickListener {
    final AddressListFragment fragment;

    SignupClickListener(AddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), ActivitySignup.class));
        EventBus.getDefault().postSticky(new RegistrationCompleteEvent());
    }
}
