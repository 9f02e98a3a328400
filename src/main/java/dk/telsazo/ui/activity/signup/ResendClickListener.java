/*
 * Handles a tap on the resend view of the code screen. It submits the fragment's stored phone
 * number to the registration manager again, then posts a StringEvent built from a string resource
 * on the default event bus.
 */
package dk.telsazo.ui.activity.signup;

import android.view.View;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.event.generic.StringEvent;
import dk.telsazo.manager.RegistrationManager;

final class ResendClickListener implements android.view.View.OnClickListener {

    final VerifyPhoneFragment owner;

    ResendClickListener(VerifyPhoneFragment verifyphonefragment) {
        owner = verifyphonefragment;
    }

    @Override
    public final void onClick(View view) {
        RegistrationManager.getInstance(owner.getActivity()).submitPhone(owner.phoneNumber);
        EventBus.getDefault().post(new StringEvent(owner.getString(R.string.reg_skip_username)));
    }
}
