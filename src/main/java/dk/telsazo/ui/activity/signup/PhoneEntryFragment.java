/*
 * Runs the first sign-up step: choosing a country, entering a phone number and accepting the
 * terms. onCreate reads the phoneNr and countryIso arguments. onCreateView selects the country in
 * the shared CountryManager, wires the terms checkbox, the country picker and two phone field
 * watchers, then pre-fills the field. Next is enabled only while the terms box is checked and
 * phoneField.b() is non-empty, a rule kept by onTermsChanged and PhoneFieldWatcher, and
 * PhoneTextWatcher unchecks the box on every edit. onSubmit combines the calling code and the
 * field into one number for RegistrationManager.
 */
package dk.telsazo.ui.activity.signup;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import dk.telsazo.R;
import dk.telsazo.manager.CountryManager;
import dk.telsazo.manager.RegistrationManager;
import dk.telsazo.model.PhoneNumber;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.EditorActionListener;
import unnamed.FormSubmitHandler;

/**
 * Presents the first step of the sign up flow which asks for the phone number and shows the affiliated
 * terms of use
 */
public class PhoneEntryFragment
        extends BaseFragment
        implements FormSubmitHandler, BaseActivity.ContainedFragment
{

    public static final String TAG = PhoneEntryFragment.class.getSimpleName();

    /**
     * Both stay null when the fragment has no arguments.
     */
    protected String phoneNumber;
    private String countryIso;
    protected TextView termsText;
    protected CheckBox termsCheckBox;
    protected ImageView countryFlag;
    protected TextView countryCodeText;
    protected MaskedEditText phoneField;
    protected Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // load params
        if (this.getArguments() != null) {
            phoneNumber = this.getArguments().getString("phoneNr");
            countryIso = this.getArguments().getString("countryIso");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // set current country
        if (countryIso != null && countryIso.length() > 0) {
            CountryManager.getInstance()
                    .selectByIsoCode(countryIso);
        }

        View countryPicker = findView(2131230848);
        // reset the activity background
        BaseActivity.setDefaultBackground(getActivity().findViewById(R.id.root));

        // terms assistance
        termsText = (TextView) findView(R.id.termsText);
        termsText.setText(Html.fromHtml(getResources().getString(2131427439)));
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        termsCheckBox = (CheckBox) findView(R.id.termsCheckbox);
        termsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onTermsChanged(buttonView, isChecked));

        // phone input
        countryFlag = (ImageView) findView(R.id.countryFlag);
        countryCodeText = (TextView) findView(R.id.countryCode);

        phoneField = (MaskedEditText) findView(R.id.phoneNr);

        nextButton = (Button) contentView.findViewById(2131230800);
        nextButton.setOnClickListener(new PhoneNextClickListener(this));

        TextWatcher watcher = new PhoneTextWatcher(this);

        // country code
        countryPicker.setOnClickListener(new CountryPickerClickListener(this, watcher));

        // Added before the mask watcher. After an edit with the terms box checked, this watcher
        // first enables Next, then PhoneTextWatcher.afterTextChanged unchecks the box, and
        // onTermsChanged disables Next again.
        PhoneFieldWatcher fieldTextWatcher = new PhoneFieldWatcher(this);

        // enable the next button
        phoneField.addTextChangedListener(fieldTextWatcher);

        // update the mask
        phoneField.addTextChangedListener(watcher);

        // maybe pre-fill with phoneNumber number
        // if the entered phoneNumber number contains a prefix use it
        // otherwise use the current country setting

        PhoneNumber phone;

        // A PhoneNumber is built only for non-empty input. A prefixed number sets the code text,
        // the field and CountryManager's selection from that number; otherwise the flag and code
        // come from the current selection.
        if (!TextUtils.isEmpty(phoneNumber) && (phone = new PhoneNumber(phoneNumber)).isPrefixed()) {
            countryCodeText.setText(phone.getCountryPrefix());
            // This fires both watchers that were already added, which unchecks the terms box and
            // queues a PhoneMaskRunnable.
            phoneField.setText(phone.getNationalNumber());
            CountryManager.getInstance()
                    .selectByCallingCode(phone.getCountryPrefix());
            countryFlag.setImageResource(CountryManager.getInstance()
                    .getSelectedFlagRes());
        } else {
            countryFlag.setImageResource(CountryManager.getInstance()
                    .getSelectedFlagRes());
            countryCodeText.setText(CountryManager.getInstance()
                    .getSelected()
                    .getCallingCode());
        }

        // keyboard done button will dispatch
        phoneField.setOnEditorActionListener(new EditorActionListener(this));

        // Here empty is true when phoneField.b() has at least one character, so a pre-filled
        // number enables Next while the terms box is unchecked. onSubmit then flags the checkbox
        // instead of submitting.
        boolean empty = phoneField.b().length() > 0;

        nextButton.setEnabled(empty);

        return contentView;
    }

    /**
     * Checks the phone number entry when the accept terms checkbox is toggled
     */
    private void onTermsChanged(final CompoundButton button, final boolean checked)
    {
        // Clears the error that onSubmit places on the checkbox when the terms were not accepted.
        termsCheckBox.setError(null);

        boolean phoneNumberEntered = phoneField.b()
                .length() > 0;

        // Next is enabled only when the box is checked and phoneField.b() is non-empty; every
        // other combination disables it.
        if (!checked || !phoneNumberEntered) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    @Override
    protected final int getLayoutId()
    {
        return 2131361880;
    }

    @Override
    public final int getContainerId()
    {
        return 0;
    }

    @Override
    public boolean onSubmit()
    {
        if (!termsCheckBox.isChecked()) {
            termsCheckBox.setError("");
            // Returns true here as well, after only marking the checkbox with an empty error.
            return true;
        }


        // For example, a code text of "+45" and a phoneField.b() value of "12345678" submit
        // "+4512345678".
        RegistrationManager.getInstance(getActivity())
                .submitPhone(countryCodeText.getText().toString() + phoneField.b());

        return true;

    }
}
