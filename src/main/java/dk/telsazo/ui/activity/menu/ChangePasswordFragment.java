/*
 * Form for changing the password, with old, new and confirm fields. One shared FormTextWatcher
 * enables the submit button only while all three fields are non-empty. The submit button calls
 * onSubmit, and the confirm field's editor action receives this fragment as its FormSubmitHandler.
 * onSubmit checks that the confirmation matches before asking AccountManager to change the
 * password. A PasswordChangeDoneEvent then closes the screen by pressing back.
 */
package dk.telsazo.ui.activity.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.event.generic.MessageEvent;
import dk.telsazo.manager.AccountManager;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.EditorActionListener;
import unnamed.FormSubmitHandler;
import unnamed.PasswordChangeDoneEvent;

public final class ChangePasswordFragment
        extends BaseFragment
        implements FormSubmitHandler, BaseActivity.ResumeBusSubscriber {

    private EditText oldPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    /**
     * Package-visible so FormTextWatcher can toggle its enabled state.
     */
    View submitButton;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        oldPasswordField = (EditText) findView(R.id.editTextOldPass);
        newPasswordField = (EditText) findView(R.id.editTextNewPass);
        confirmPasswordField = (EditText) findView(R.id.editTextConfirm);
        confirmPasswordField.setOnEditorActionListener(new EditorActionListener(this));
        // Its enabled state is not set here, so it keeps the layout's initial state until the
        // first text change.
        submitButton = findView(R.id.buttonSubmit);

        FormTextWatcher watcher = new FormTextWatcher(this);
        oldPasswordField.addTextChangedListener(watcher);
        newPasswordField.addTextChangedListener(watcher);
        confirmPasswordField.addTextChangedListener(watcher);
        findView(R.id.buttonSubmit).setOnClickListener(new SubmitClickListener(this));
	}

    /**
     * Only checks that no field is empty; whether new and confirm match is left to onSubmit.
     * Example: old "a", new "b" and an empty confirm give false.
     */
    final boolean isFormValid() {
        String oldPassword = oldPasswordField.getText().toString();
        String newPassword = newPasswordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();
        return !TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword);
    }

    @Override
    public final boolean onSubmit() {
        // Returns false only for an incomplete form. A mismatch also returns true, because it is
        // handled by showing a message.
        if (!isFormValid()) return false;

        String oldPassword = oldPasswordField.getText().toString();
        String newPassword = newPasswordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();

        // Example: new "abc" with confirm "abd" posts the confirm-password message and sends no
        // request.
        if (!confirmPassword.equals(newPassword)) {
            EventBus.getDefault().post(new MessageEvent(getString(R.string.message_form_confirm_password)));
            return true;
        }

        AccountManager accountManager = AccountManager.getInstance(getActivity());
        accountManager.changePassword((BaseActivity)getActivity(), oldPassword, newPassword);
        return true;
    }

    public final void onEventMainThread(PasswordChangeDoneEvent event) {
        getActivity().onBackPressed();
    }

    @Override
    protected final int getLayoutId() {
		return R.layout.fragment_change_password;
	}

    @Override
    public final int getContainerId() {
        return 0;
    }
}
