/*
 * Runs the phone-number login form: it wires watchers and listeners to its views, fills in the
 * country and the number, and posts a LoginAction when the form is submitted. Every view field and
 * listener is set up in onActivityCreated, and the helper classes in this package read and write
 * the package-private view fields directly. CountryManager's singleton selection is shared state
 * that this fragment, the country dialog and PhoneMaskRunnable all read or change. A submit needs
 * the terms box to be checked and clears the code field afterwards.
 */
package dk.telsazo.ui.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.LoginAction;
import dk.telsazo.manager.CountryManager;
import dk.telsazo.manager.LoginManager;
import dk.telsazo.model.PhoneNumber;
import dk.telsazo.model.StringTriple;

import unnamed.BaseFragment;
import unnamed.KeyValueStorage;

public final class PhoneLoginFragment extends BaseFragment {
    private String phoneNumber, countryIso;
    /**
     * These package-private view fields are used directly by the watcher and listener classes of
     * this package.
     */
    CheckBox termsCheckBox;
    TextView countryCode;
    MaskedEditText phoneField;
    EditText codeField;
    Button submitButton;
    ImageView flagImage;
    private View infoView, choiceView, countryPickerView;

    private boolean pendingFocus = false;
    private TextView termsText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_login;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        if (getArguments() != null) {
            // Optional pre-fill values; when no arguments are given, both stay null.
            phoneNumber = getArguments().getString("phoneNr");
            countryIso = getArguments().getString("countryIso");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // if pre-filled country ISO
        if (countryIso != null && countryIso.length() > 0) {
            CountryManager.getInstance().selectByIsoCode(countryIso);
        }
        countryCode = (TextView) findView(R.id.sign_in_private_code);
        phoneField = (MaskedEditText) findView(R.id.sign_in_private_phone);
        codeField = (EditText) findView(R.id.sign_in_private_auth_code);
        infoView = findView(R.id.sign_in_private_help);
        choiceView = findView(R.id.sign_in_private_choice);
        submitButton = (Button) findView(R.id.sign_in_private_button);
        countryPickerView = findView(R.id.sign_in_private_country_picker);
        flagImage = (ImageView) findView(R.id.sign_in_private_flag);

        // A single PhoneFormatWatcher serves both the phone field and the country dialog, which
        // calls it directly after a new country is confirmed.
        final TextWatcher phoneFormatWatcher = new PhoneFormatWatcher(this);

        // country picker
        countryPickerView.setOnClickListener(new CountryPickerClickListener(this, phoneFormatWatcher));

        // check if all fields filled
        final TextWatcher fieldsFilledWatcher = new FieldsFilledWatcher(this);
        // The same FieldsFilledWatcher is added to both fields, so an edit to either one checks
        // the button again.
        phoneField.addTextChangedListener(fieldsFilledWatcher);
        phoneField.addTextChangedListener(phoneFormatWatcher);

        codeField.addTextChangedListener(fieldsFilledWatcher);
        codeField.setOnEditorActionListener(new KeyboardDoneListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
        infoView.setOnClickListener(new ForgotPasswordClickListener(this));
        choiceView.setOnClickListener(new SignupClickListener(this));

        LoginManager loginManager = LoginManager.getInstance();
        // Loads the stored private-login credentials; below, first is read as the stored phone
        // number and third, when not empty, as an ISO country code.
        StringTriple creds = loginManager.loadCredentials(LoginType.PRIVATE, getContext());
        // When no phone is stored, LoginManager.getEmptyString() is tried as a number before the
        // country falls back to a default.
        if (TextUtils.isEmpty(creds.first)) {
            // This local phoneNumber shadows the field that was read from the arguments.
            String phoneNumber = LoginManager.getInstance().getEmptyString();

            if (!TextUtils.isEmpty(phoneNumber)) {
                PhoneNumber number = new PhoneNumber(phoneNumber);
                // A prefixed number is split: its country prefix goes into the code view and
                // selects the country by calling code, and its national part fills the phone
                // field.
                if (number.isPrefixed()) {
                    countryCode.setText(number.getCountryPrefix());
                    phoneField.setText(number.getNationalNumber());

                    CountryManager.getInstance().selectByCallingCode(number.getCountryPrefix());
                    flagImage.setImageResource(CountryManager.getInstance().getSelectedFlagRes());
                } else {
                    // Without a prefix, the country comes from LoginManager's country code for the
                    // activity, or from index 0 when the fragment has no activity; the phone field
                    // is not filled.
                    if (getActivity() != null) {
                        CountryManager.getInstance().selectByIsoCode(LoginManager.getInstance().getCountryCode(getActivity()));
                    } else {
                        CountryManager.getInstance().selectByIndex(0);
                    }
                    countryCode.setText(CountryManager.getInstance().getSelected().getCallingCode());
                    flagImage.setImageResource(CountryManager.getInstance().getSelectedFlagRes());
                }
            } else {
                if (getActivity() != null) {
                    CountryManager.getInstance().selectByIsoCode(LoginManager.getInstance().getCountryCode(getActivity()));
                } else {
                    CountryManager.getInstance().selectByIndex(0);
                }
                countryCode.setText(CountryManager.getInstance().getSelected().getCallingCode());
                flagImage.setImageResource(CountryManager.getInstance().getSelectedFlagRes());
            }
        } else {
            // Stored credentials take the same path as the fallback number above, plus the ISO
            // override below.
            PhoneNumber number = new PhoneNumber(creds.first);

            if (number.isPrefixed()) {
                countryCode.setText(number.getCountryPrefix());
                phoneField.setText(number.getNationalNumber());

                CountryManager.getInstance().selectByCallingCode(number.getCountryPrefix());
                flagImage.setImageResource(CountryManager.getInstance().getSelectedFlagRes());

                // A stored ISO code replaces the calling-code match for the selection and the
                // flag, while the code view keeps the number's prefix.
                if (!TextUtils.isEmpty(creds.third)) {
                    CountryManager.getInstance().selectByIsoCode(creds.third);
                    flagImage.setImageResource(CountryManager.getInstance().getSelectedFlagRes());
                }

            } else {
                if (getActivity() != null) {
                    CountryManager.getInstance().selectByIsoCode(LoginManager.getInstance().getCountryCode(getActivity()));
                } else {
                    CountryManager.getInstance().selectByIndex(0);
                }
                countryCode.setText(CountryManager.getInstance().getSelected().getCallingCode());
                flagImage.setImageResource(CountryManager.getInstance().getSelectedFlagRes());
            }
        }
        // enable/disable submission button
        fieldsFilledWatcher.onTextChanged(null, 0, 0, 0);

        // When focus is pending, it goes to codeField if the phone field already has content,
        // otherwise to phoneField; if there is no view yet, the flag is set again for a later try.
        if (this.pendingFocus) {
            this.pendingFocus = false;

            if (getView() == null) {
                this.pendingFocus = true;
            } else if (!TextUtils.isEmpty(phoneField.b())) {
                prepareEditText(codeField);
            } else {
                prepareEditText(phoneField);
            }
        }
        // Reads KEY_SHOW_CHOICE from the preferences file named after ActivityLogin; a missing key
        // counts as true, so choiceView is shown by default.
        final boolean showChoice = getActivity().getSharedPreferences(ActivityLogin.class.getName(), Context.MODE_PRIVATE).getBoolean("KEY_SHOW_CHOICE", true);
        choiceView.setVisibility(showChoice ? View.VISIBLE : View.GONE);

        termsText = (TextView) findView(R.id.terms_text_private);
        // The terms string is parsed as HTML, and LinkMovementMethod makes its links respond to
        // taps.
        termsText.setText(Html.fromHtml(getResources().getString(R.string.pref_brand_terms)));
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        termsCheckBox = (CheckBox) findView(R.id.terms_check_private);
        termsCheckBox.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            onTermsCheckedChanged(buttonView, isChecked);
        });
        // Posted, so the saved state is applied after onActivityCreated has returned; any later
        // phone edit still unchecks the box through PhoneFormatWatcher.
        termsCheckBox.post(() -> restorePrivacyAccept());
    }

    private void onTermsCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // Clears the error mark that submit sets on an unchecked box; the new checked state itself
        // is not used.
        termsCheckBox.setError(null);
    }

    private void restorePrivacyAccept() {
        String jsonPrivacyKVS = KeyValueStorage.getInstance().getString("privacy_accept_private");
        // parseBoolean returns true only for the text true in any letter case, so a missing or
        // different value leaves the box unchecked.
        boolean privacyAccept = Boolean.parseBoolean(jsonPrivacyKVS);
        termsCheckBox.setChecked(privacyAccept);
    }

    // posts the login action only once the terms are accepted
    static void submit(PhoneLoginFragment fragment) {
        // When the box is unchecked, an error mark with empty text is set and nothing is posted.
        if (!fragment.termsCheckBox.isChecked()) {
            fragment.termsCheckBox.setError("");
            return;
        }
        // The number is the code view's text followed by phoneField.b(); for example, +45 and
        // 12345678 give +4512345678.
        String phone = fragment.countryCode.getText().toString() + fragment.phoneField.b();
        String code = fragment.codeField.getText().toString();
        // The LoginAction goes out on the default EventBus; this method neither waits for nor
        // checks any result.
        EventBus.getDefault().post(new LoginAction(phone, "0", code, LoginType.PRIVATE));
        // Clearing the code also runs FieldsFilledWatcher, which disables the submit button until
        // a new code is typed.
        fragment.codeField.setText("");
    }
}
