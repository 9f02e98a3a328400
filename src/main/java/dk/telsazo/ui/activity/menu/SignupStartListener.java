/*
 * Proceed handler for SignupPromptFragment: it starts ActivitySignup with an extra telling it
 * which step to go to.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Intent;
import android.view.View;

import dk.telsazo.ui.activity.signup.ActivitySignup;

final class SignupStartListener implements View.OnClickListener {
    final SignupPromptFragment fragment;

    SignupStartListener(final SignupPromptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        final Intent registration = new Intent(fragment.getActivity(), ActivitySignup.class);
        // The same extra and value CustomerSignupListener passes for an unknown customer.
        registration.putExtra("PROCEED_TO_STEP", 1);
        fragment.startActivity(registration);
    }
}
