/*
 * Forwards a click on the password fragment's next button to its onSubmit, which hands the typed
 * text to the registration manager.
 */
package dk.telsazo.ui.activity.signup;

import android.view.View;

final class InputSubmitClickListener implements android.view.View.OnClickListener {
    final SignupInputFragment owner;

    InputSubmitClickListener(SignupInputFragment signupinputfragment) {
        owner = signupinputfragment;
    }

    @Override
    public final void onClick(View view) {
        owner.onSubmit();
    }
}
