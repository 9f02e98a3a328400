/*
 * Lets the user type a new password twice and submit it. onCreateView clears both fields and
 * attaches one shared PasswordTextWatcher that enables submit only while both fields hold text. It
 * also wires the button and the confirm field's editor action. onSubmit rejects an empty password,
 * posts a MessageEvent when the two entries differ, and otherwise passes the password to
 * AccountManager.setNewPassword.
 */
package dk.telsazo.ui.activity.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import dk.telsazo.R;
import dk.telsazo.event.generic.MessageEvent;
import dk.telsazo.manager.AccountManager;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.EditorActionListener;
import unnamed.FormSubmitHandler;

public class PasswordEntryFragment extends BaseFragment implements FormSubmitHandler, BaseActivity.ResumeBusSubscriber {

	/**
	 * ActivityForgotPassword looks this fragment up by this tag to remove it on back.
	 */
	public final static String TAG8	= PasswordEntryFragment.class.getSimpleName();

    Button submitButton;

    protected EditText passwordField, confirmField;

    public PasswordEntryFragment() {
    }

    public static PasswordEntryFragment newInstance() {
        PasswordEntryFragment fragment = new PasswordEntryFragment();
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
      return 2131361881;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Called first because the fields below are looked up in contentView.
	    super.onCreateView(inflater, container, savedInstanceState);

        TextWatcher watcher	= new PasswordTextWatcher(this);

        passwordField       = (EditText) contentView.findViewById(R.id.password);
        passwordField.setText("");
        passwordField.addTextChangedListener(watcher);

        confirmField       = (EditText) contentView.findViewById(R.id.confirmPassword);
        confirmField.setText("");
        confirmField.setOnEditorActionListener(new EditorActionListener(this));
        confirmField.addTextChangedListener(watcher);

        submitButton       = (Button) contentView.findViewById(R.id.password_next);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        // Stays disabled until the watcher sees text in both fields.
        submitButton.setEnabled(false);

	    return contentView;
	}

	@Override
	public final int getContainerId() {
	  return 0;
	}

	@Override
	public final boolean onSubmit() {

	    // An empty password returns false and posts nothing.
	    if(TextUtils.isEmpty(passwordField.getText()))
	      return false;

	    // The entries are compared as strings. For example, 'abc' against 'abd' posts the mismatch
	    // message and returns false, leaving both fields as typed.
	    if(!passwordField.getText().toString().equals(confirmField.getText().toString())) {
	        MessageEvent event = new MessageEvent(2131427565);
	        de.greenrobot.event.EventBus.getDefault().post(event);
	        return false;
	    }

	    AccountManager.getInstance(getActivity()).setNewPassword(passwordField.getText().toString());

	    // True means the password was handed to AccountManager.
	    return true;
	}
}
