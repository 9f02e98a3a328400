/*
 * Lets the user skip the password step. A click asks the registration manager, obtained from the
 * owning fragment's activity, to load details without submitting any password.
 */
package dk.telsazo.ui.activity.signup;

import android.view.View;

import dk.telsazo.manager.RegistrationManager;

final class SkipClickListener implements android.view.View.OnClickListener {

    final SignupInputFragment owner;

    SkipClickListener(SignupInputFragment signupinputfragment) {
        owner = signupinputfragment;
    }

    @Override
    public final void onClick(View view) {
        RegistrationManager.getInstance(owner.getActivity()).loadDetails();
    }
}
