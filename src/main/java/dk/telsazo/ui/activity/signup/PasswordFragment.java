/*
 * Collects a password twice and submits it once both entries agree. onCreateView clears both
 * fields before attaching a shared PasswordTextWatcher, which keeps Next disabled until both
 * fields hold text. The Next button and the keyboard action on the confirm field both lead to
 * onSubmit, which checks the entries and passes the password to RegistrationManager.
 */
package dk.telsazo.ui.activity.signup;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.event.generic.MessageEvent;
import dk.telsazo.manager.RegistrationManager;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.EditorActionListener;
import unnamed.FormSubmitHandler;

/**
 * Lets the user enter a password and confirm it.
 */
public class PasswordFragment
        extends BaseFragment
        implements FormSubmitHandler, BaseActivity.ContainedFragment
{


    public static final String TAG = PasswordFragment.class.getSimpleName();
    protected EditText passwordField;
    protected EditText confirmField;
    Button nextButton;



    /**
     * Sets no arguments; the fragment needs none.
     */
    public static PasswordFragment newInstance()
    {
        PasswordFragment fragment = new PasswordFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        TextWatcher watcher = new PasswordTextWatcher(this);

        passwordField = (EditText) contentView.findViewById(R.id.password);
        // Cleared before the watcher is attached, so this reset does not fire it.
        passwordField.setText("");
        passwordField.addTextChangedListener(watcher);

        confirmField = (EditText) contentView.findViewById(R.id.confirmPassword);
        confirmField.setText("");
        // The keyboard action on the confirm field is routed through EditorActionListener to this
        // fragment's onSubmit.
        confirmField.setOnEditorActionListener(new EditorActionListener(this));

        confirmField.addTextChangedListener(watcher);

        nextButton = (Button) contentView.findViewById(2131230798);
        nextButton.setOnClickListener(new PasswordNextClickListener(this));
        // Starts disabled because both fields were just cleared; PasswordTextWatcher turns it on
        // once both are non-empty.
        nextButton.setEnabled(false);

        return contentView;
    }

    @Override
    protected final int getLayoutId()
    {
        return 2131361881;
    }

    @Override
    public final int getContainerId()
    {
        return 0;
    }

    @Override
    public final boolean onSubmit()
    {
        // verify we have a password to set

        if (TextUtils.isEmpty(passwordField.getText())) {
            // Returns without a message when the password is empty, which can only happen through
            // the keyboard path because Next is disabled in that case.
            return false;
        }

        // do the passwords match?
        if (!passwordField.getText()
                .toString()
                .equals(confirmField.getText()
                                .toString())) {
            // For example, "abc" against "abd" posts this MessageEvent and returns false without
            // submitting.
            EventBus.getDefault().post(new MessageEvent(2131427565));
            return false;
        }

        // Only reached when both entries are equal and non-empty; the password text is what goes
        // to submitName.
        RegistrationManager.getInstance(getActivity()).submitName(passwordField.getText().toString());

        return true;
    }
}
