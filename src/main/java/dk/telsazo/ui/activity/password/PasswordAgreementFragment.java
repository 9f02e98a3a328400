/*
 * First forgot-password step, reusing PhoneEntryFragment's form. When the terms box is checked,
 * submit asks AccountManager to reset the password for the country code joined with the phone
 * field's value.
 */
package dk.telsazo.ui.activity.password;

import dk.telsazo.manager.AccountManager;
import dk.telsazo.ui.activity.signup.PhoneEntryFragment;

import unnamed.BaseActivity;
import unnamed.FormSubmitHandler;

public final class PasswordAgreementFragment extends PhoneEntryFragment implements FormSubmitHandler, BaseActivity.ResumeBusSubscriber {

    @Override
    public final boolean onSubmit() {
    	if (termsCheckBox.isChecked()) {
            AccountManager.getInstance(getActivity()).resetPassword(countryCodeText.getText().toString() + phoneField.b());
    	} else {
            // An empty error string marks the checkbox without message text; true is returned in
            // both cases.
            termsCheckBox.setError("");
    	}
        return true;
    }
}
