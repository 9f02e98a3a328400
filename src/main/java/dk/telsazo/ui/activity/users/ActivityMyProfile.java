/*
 * Profile editing screen for the current user, who is read through User.getInstance(). onCreate
 * binds five form fields, fills them from that user and registers the activity as each field's
 * input listener. onInputChanged compares four fields with the stored values, then enables or dims
 * the save icon. Saving builds a new User with the id and the four edited values and passes it to
 * the account manager. With no changes, it shows a toast and closes instead. Cancel finishes the
 * activity, and the change password view opens a separate activity.
 */
package dk.telsazo.ui.activity.users;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import dk.telsazo.R;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.AccountManager;
import dk.telsazo.ui.components.FormField;

import unnamed.BaseActivity;
import unnamed.FormSubmitHandler;
import unnamed.InputListener;

public class ActivityMyProfile extends BaseActivity implements FormSubmitHandler, BaseActivity.EventBusSubscriber, BaseActivity.OverlayHost, BaseActivity.ErrorHandlingActivity, InputListener {

    private ImageView saveButton;
    private FormField firstNameField, lastNameField, emailField, phoneField, nameField;
    private View changePasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_profile);

        //initialize fields:

        nameField = (FormField) findViewById(R.id.username);
        firstNameField = (FormField) findViewById(R.id.first_name);
        lastNameField = (FormField) findViewById(R.id.last_name);
        phoneField = (FormField) findViewById(R.id.phone);
        emailField = (FormField) findViewById(R.id.email);

        //set listeners:
        nameField.setInputListener(this);
        firstNameField.setInputListener(this);
        lastNameField.setInputListener(this);
        phoneField.setInputListener(this);

        emailField.setInputListener(this);
        // Email is the only field that also gets the activity as field listener.
        emailField.setFieldListener(this);
        saveButton = (ImageView) findViewById(R.id.save);
        changePasswordView = findViewById(R.id.change_password);

        // First and last name are always prefilled; email is filled only when non-empty.
        firstNameField.setText(User.getInstance().getFirstName());
        lastNameField.setText(User.getInstance().getLastName());
        if (!TextUtils.isEmpty(User.getInstance().getEmail())) {
            emailField.setText(User.getInstance().getEmail());
        }

        if (!TextUtils.isEmpty(User.getInstance().getMobile())) {
            phoneField.setPhoneNumber(User.getInstance().getMobile());
        } else {
            // A missing mobile is passed as null explicitly rather than skipped.
            phoneField.setPhoneNumber(null);
        }

        // hasChanges and onSubmit never read this field, so editing the username alone does not
        // enable saving.
        nameField.setType(FormField.Type.NAME);
        nameField.setLabelText(getString(R.string.reg_username));
        nameField.setText(User.getInstance().getLogin());

        //set listeners:
        saveButton.setOnClickListener(new SaveClickListener(this));
        changePasswordView.setOnClickListener(new ChangePasswordClickListener(this));
        findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));

        // Runs once after prefilling, so the save icon starts disabled and dimmed when nothing
        // differs.
        onInputChanged();
    }

    private boolean hasChanges() {
        boolean changed = false;
        // All four pairs are checked without an early exit. Because sameText treats null and empty
        // as equal, an empty field against a null stored value counts as unchanged.
        if (!sameText(firstNameField.getText().toString(), User.getInstance().getFirstName())) changed = true;
        if (!sameText(lastNameField.getText().toString(), User.getInstance().getLastName())) changed = true;
        if (!sameText(emailField.getText().toString(), User.getInstance().getEmail())) changed = true;
        // Compares the phone field's full number with the stored mobile.
        if (!sameText(phoneField.getFullNumber(), User.getInstance().getMobile())) changed = true;

        return changed;
    }

    @Override
    public final void onInputChanged() {
        // hasChanges is evaluated twice here; both calls read the same current field values.
        saveButton.setEnabled(hasChanges());
        //dim save button if no changes:
        if (hasChanges()) {
            // Before Jelly Bean, ImageView.setAlpha(int) is used; setImageAlpha exists from API
            // 16. Both take 0 to 255, so 255 is fully opaque.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                saveButton.setAlpha(255);
            } else {
                saveButton.setImageAlpha(255);
            }
        } else {
            // 128 out of 255 is roughly half opacity, marking the icon as inactive.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                saveButton.setAlpha(128);
            } else {
                saveButton.setImageAlpha(128);
            }
        }
    }

    /**
     * True when both strings are null or empty, or both are non-null and equal. For example, null
     * and "" match, while "a" and null do not.
     */
    private static boolean sameText(String s, String s1) {
        return TextUtils.isEmpty(s) && TextUtils.isEmpty(s1) || s != null && s1 != null && s.equals(s1);
    }

    @Override
    public final boolean onSubmit() {
        if (hasChanges()) {
            // A fresh User, not the shared instance, carries the edits; only the id is copied from
            // the current user.
            User user = new User();
            user.setId(User.getInstance().getId());
            user.setFirstName(firstNameField.getText().toString());
            user.setLastName(lastNameField.getText().toString());
            user.setMobile(phoneField.getFullNumber());
            user.setEmail(emailField.getText().toString());
            AccountManager.getInstance(this).updateProfile(user, this);
        } else {
            // With nothing to save, a short toast is shown and the screen closes.
            Toast.makeText(this, R.string.err_nochanges, Toast.LENGTH_SHORT).show();
            finish();
        }

        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.id.content_my_profile;
    }
}
