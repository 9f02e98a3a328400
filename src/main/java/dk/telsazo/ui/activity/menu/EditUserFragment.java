/*
 * Profile edit form. onActivityCreated fills three inputs from User.getInstance(), attaches
 * UserFieldWatcher to two of them, and wires the save button, the editor action and
 * change-password. hasChanges decides both the save button state and whether onSubmit writes the
 * profile through AccountManager. Everything reads the shared User singleton. If it is null,
 * onActivityCreated returns with no fields bound.
 */
package dk.telsazo.ui.activity.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import dk.telsazo.R;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.AccountManager;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.EditorActionListener;
import unnamed.FormSubmitHandler;

public final class EditUserFragment extends BaseFragment implements FormSubmitHandler {
    private EditText firstNameInput;
    private EditText lastNameInput;
    /**
     * Package-private so UserFieldWatcher can enable or disable it.
     */
    View saveButton;
    private EditText emailInput;

    @Override
    public final int getContainerId() {
        return 2131230844;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The early return leaves every input and saveButton null, so hasChanges and onSubmit
        // would throw if called afterwards.
        if (User.getInstance() == null) {
            return;
        }

        firstNameInput = (EditText) findView(R.id.first_name);
        lastNameInput = (EditText) findView(R.id.last_name);
        emailInput = (EditText) findView(R.id.user_email);

        // The inputs are loaded from getLogin, getFirstName and getLastName in that order;
        // onSubmit writes back only the second and third inputs.
        firstNameInput.setText(User.getInstance().getLogin());
        lastNameInput.setText(User.getInstance().getFirstName());
        emailInput.setText(User.getInstance().getLastName());

        // Submit handlers
        saveButton = findView(R.id.button);
        emailInput.setOnEditorActionListener(new EditorActionListener(this));
        saveButton.setOnClickListener(new UserSaveListener(this));
        findView(R.id.change_password).setOnClickListener(new UserNavigateListener(this));

        // Disable save button on invalid data
        final UserFieldWatcher watcher = new UserFieldWatcher(this);
        // firstNameInput gets no watcher and is not read by hasChanges, so edits there do not
        // change the save button.
        emailInput.addTextChangedListener(watcher);
        lastNameInput.addTextChangedListener(watcher);
        // Set once at the start, so an unchanged form opens with save disabled.
        saveButton.setEnabled(hasChanges());
    }

    /**
     * A field counts as changed when its text differs from the stored value, except when both are
     * empty: a stored null and the text "" differ by equals but count as unchanged. The result
     * also requires emailInput to be non-empty, so clearing it disables saving whatever else
     * changed.
     */
    final boolean hasChanges() {
        final boolean firstNameChanged = !lastNameInput.getText().toString().equals(User.getInstance().getFirstName())
                && (!TextUtils.isEmpty(lastNameInput.getText().toString())
                        || !TextUtils.isEmpty(User.getInstance().getFirstName()));
        final boolean emailChanged = !emailInput.getText().toString().equals(User.getInstance().getLastName())
                && (!TextUtils.isEmpty(emailInput.getText().toString())
                        || !TextUtils.isEmpty(User.getInstance().getLastName()));
        return !TextUtils.isEmpty(emailInput.getText()) && (firstNameChanged || emailChanged);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_edit_user;
    }

    // Save listener
    @Override
    public final boolean onSubmit() {
        final String firstName = lastNameInput.getText().toString();
        final String lastName = emailInput.getText().toString();

        // Without changes nothing is written; the method returns true either way.
        if (hasChanges()) {
            User.getInstance().setFirstName(firstName);
            User.getInstance().setLastName(lastName);
            // The activity is cast to BaseActivity for updateProfile, so the host must be one.
            AccountManager.getInstance(getActivity()).updateProfile(User.getInstance(), (BaseActivity) getActivity());
        }

        return true;
    }
}
