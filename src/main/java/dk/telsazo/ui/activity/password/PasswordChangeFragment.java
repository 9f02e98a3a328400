/*
 * Code-verification step of the reset, reusing VerifyPhoneFragment's view. The resend control
 * triggers another reset request, and submit sends the typed code to
 * AccountManager.confirmNewPassword.
 */
package dk.telsazo.ui.activity.password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dk.telsazo.manager.AccountManager;
import dk.telsazo.ui.activity.signup.VerifyPhoneFragment;

import unnamed.BaseActivity;
import unnamed.FormSubmitHandler;

public final class PasswordChangeFragment extends VerifyPhoneFragment implements FormSubmitHandler, BaseActivity.ResumeBusSubscriber {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The super call builds the view first, because resendView and submitButton are used right
        // after it.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        resendView.setOnClickListener(new ResetClickListener(this));
        submitButton.setText(2131427748);

    	return view;
    }

    @Override
    public final boolean onSubmit() {
        AccountManager.getInstance(getActivity()).confirmNewPassword(codeField.getText().toString());
        return true;
    }
}
