/*
 * Click handler of the phone login fragment that starts the forgot-password activity. The fragment
 * starts it, and the fragment's host activity is the intent's context.
 */
package dk.telsazo.ui.activity.login;

import android.content.Intent;
import android.view.View;

import dk.telsazo.ui.activity.password.ActivityForgotPassword;

final class ForgotPasswordClickListener implements View.OnClickListener {
    final PhoneLoginFragment fragment;

    ForgotPasswordClickListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ActivityForgotPassword.class);
        fragment.startActivity(intent);
    }
}
