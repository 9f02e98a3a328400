/*
 * Collects the old, new and confirmation passwords in three form fields. The submit image stays
 * disabled and half transparent until all three fields hold text. On submit it asks AccountManager
 * to change the password, but only when the new and confirmation texts match. Results come back
 * over the event bus: PasswordChangeDoneEvent removes any "DIALOG" fragment and finishes the
 * screen, while a RestError shows its display message in the error view. onInputChanged reads
 * submitButton, so it can only run after onCreate has found that view.
 */
package dk.telsazo.ui.activity.login;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.manager.AccountManager;
import dk.telsazo.ui.components.ErrorTextView;
import dk.telsazo.ui.components.FormField;

import unnamed.BaseActivity;
import unnamed.FormSubmitHandler;
import unnamed.InputListener;
import unnamed.PasswordChangeDoneEvent;

public class ActivityChangePassword extends BaseActivity implements BaseActivity.OverlayHost, FormSubmitHandler,
        InputListener, BaseActivity.EventBusSubscriber {
    @Override
    public final int getLayoutId() {
        return 0;
    }

    private ErrorTextView errorText;
    private ImageView submitButton;
    private FormField confirmPassword;
    private FormField newPassword;
    private FormField oldPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        oldPassword = (FormField) findViewById(R.id.oldPassword);
        newPassword = (FormField) findViewById(R.id.newPassword);
        confirmPassword = (FormField) findViewById(R.id.confirmPassword);
        oldPassword.setInputListener(this);
        newPassword.setInputListener(this);
        confirmPassword.setInputListener(this);
        // Only the confirmation field also gets this activity as its field listener; the other two
        // fields only report input changes.
        confirmPassword.setFieldListener(this);
        findViewById(R.id.cancelChange).setOnClickListener(new FinishChangePasswordClickListener(this));
        submitButton = (ImageView) findViewById(R.id.submitChange);
        submitButton.setOnClickListener(new ChangePasswordClickListener(this));
        errorText = (ErrorTextView) findViewById(R.id.errorText_changePass);
        // Runs once at start, so with empty fields the submit image begins disabled at alpha 128.
        onInputChanged();
    }

    public void onEvent(PasswordChangeDoneEvent aloldPasswords) {
        // Ignored unless the activity is resumed, so the fragment commit and finish only happen on
        // a screen in front.
        if (!isActivityResumed()) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment dialog = fragmentManager.findFragmentByTag("DIALOG");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        try {
            if (dialog != null) {
                ft.remove(dialog);
            }
        } finally {
            // Commits even when no dialog was found; allowing state loss keeps the commit from
            // throwing if the state was already saved.
            ft.commitAllowingStateLoss();
        }
        finish();
    }

    /**
     * Shows the server's message, then posts a new ReloadAction.
     */
    public void onEventMainThread(RestError errorCode) {
        errorText.setText(errorCode.getDisplayMessage());
        errorText.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new ReloadAction());
    }

    @Override
    public final boolean onSubmit() {
        boolean validCredentials = true;
        // The comparison is exact, so "abc1" and "abc1 " differ. In that case the confirmation
        // field gets the no-match error and red drawable, and no request is sent.
        if (!confirmPassword.getText().toString().equals(newPassword.getText().toString())) {
            confirmPassword.setError(getString(R.string.hint_doesnt_match), confirmPassword.getResources().getDrawable(R.drawable.validation_age_red));
            validCredentials = false;
        }
        if (validCredentials) {
            AccountManager.getInstance(this).changePassword(this, oldPassword.getText().toString(), newPassword.getText().toString());
        }
        // The previous server error is hidden on every submit, whether or not a request went out.
        errorText.setVisibility(View.GONE);
        return true;
    }

    private boolean isFormValid() {
        // True only when none of the three fields is empty; a field holding only spaces counts as
        // filled.
        return oldPassword.getText().length() != 0 && newPassword.getText().length() != 0
                && confirmPassword.getText().length() != 0;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onInputChanged() {
        // Enabled state and alpha follow the same check: 255 when all three fields hold text, 128
        // otherwise. From Jelly Bean on, setImageAlpha changes only the drawable; older releases
        // fall back to setAlpha on the view.
        submitButton.setEnabled(isFormValid());
        if (isFormValid()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                submitButton.setImageAlpha(255);
            } else {
                submitButton.setAlpha(255);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                submitButton.setImageAlpha(128);
            } else {
                submitButton.setAlpha(128);
            }
        }
    }

}
