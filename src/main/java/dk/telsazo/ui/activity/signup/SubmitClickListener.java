/*
 * Routes a click on the verification screen's submit button to the fragment's onSubmit, which
 * sends the entered code.
 */
package dk.telsazo.ui.activity.signup;

import android.view.View;

final class SubmitClickListener implements android.view.View.OnClickListener {
    final VerifyPhoneFragment owner;

    SubmitClickListener(VerifyPhoneFragment verifyphonefragment) {
        owner = verifyphonefragment;
    }

    @Override
    public final void onClick(View view) {
        owner.onSubmit();
    }
}
