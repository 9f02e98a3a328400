/*
 * Second login step. It reads the mobile number and pretoken from LoginManager's stored response,
 * lets the user type a code and submits the pretoken and code with loginWithCode. Without a stored
 * response it shows a wrong-flow message and backs out. Replies come as events: a RestError whose
 * first parameter rounds to zero or less marks the code as rejected, and a later RestartEvent then
 * leaves the screen. A LoginCompleteEvent with a loaded user opens the main screen and finishes
 * this one.
 */
package dk.telsazo.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.RestartEvent;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.LoginManager;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.ui.activity.main.ActivityMain;

import unnamed.BaseActivity;
import unnamed.EditorActionListener;
import unnamed.FormSubmitHandler;
import unnamed.LoginCompleteEvent;

public class ActivityTwoStepAuth extends BaseActivity implements BaseActivity.ResumeBusSubscriber,
        BaseActivity.ErrorHandlingActivity, BaseActivity.OverlayHost, FormSubmitHandler {
    @Override
    public final int getLayoutId() {
        return 0;
    }

    public static final String TAG = ActivityTwoStepAuth.class.getSimpleName();
    protected String hintText;
    protected EditText codeInput;
    protected View resendButton;
    protected Button submitButton;
    private String authToken;
    /**
     * Set when the server reports no requests left; RestartEvent only closes the screen after this
     * has been set.
     */
    private boolean codeRejected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view setup depends on the stored response; without it, no layout is set.
        if (LoginManager.getInstance().getResponse() != null) {
            hintText = LoginManager.getInstance().getResponse().getMobile();
            authToken = LoginManager.getInstance().getResponse().getPretoken();
            setContentView(R.layout.activity_twostep);
            BaseActivity.setDefaultBackground(findViewById(R.id.activity_container_first_screen));
            TextView mobileView = (TextView) findViewById(R.id.mobileNumber_twoStep);
            codeInput = (EditText) findViewById(R.id.authCode_twoStep);
            submitButton = (Button) findViewById(R.id.confirmCode_twoStep);
            resendButton = findViewById(R.id.resendAuthCode);
            mobileView.setText(hintText);
            codeInput.setText("");
            codeInput.setOnEditorActionListener(new EditorActionListener(this));
            codeInput.addTextChangedListener(new AuthCodeWatcher(this));
            submitButton.setOnClickListener(new RetryClickListener(this));
            resendButton.setOnClickListener(new ConfirmClickListener2(this));
            // Starts disabled, matching the code field that was cleared above.
            submitButton.setEnabled(false);
            findViewById(R.id.closeAuth_twoStep).setOnClickListener(new BackClickListener(this));
        } else {
            showMessage(R.string.wrong_flow);
            onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void onEventMainThread(RestError errorCode) {
        // The first parameter is read as a Double. For example, 0.4 rounds to 0 and counts as no
        // requests left, while 1.6 rounds to 2 and only posts a reload. A value that is not a
        // Double throws inside the try, is logged and also leads to a reload.
        if (errorCode.getParameters() != null && errorCode.getParameters().size() > 0) {
            try {
                if (Math.round((Double) errorCode.getParameters().get(0)) <= 0) {
                    showMessage(getString(R.string.too_many_pretoken_requests));
                    codeRejected = true;
                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, "An error has occurred", e);
            }
            EventBus.getDefault().post(new ReloadAction());
        } else {
            EventBus.getDefault().post(new ReloadAction());
        }
    }

    public void onEventMainThread(RestartEvent event) {
        if (codeRejected) {
            handleBackPress();
        }
    }

    public void onEventMainThread(LoginCompleteEvent event) {
        // Skipped while a running service has a logout pending; when no service exists, it goes
        // ahead.
        if (TelsazoService.getInstance() == null ||
                !TelsazoService.getInstance().isLogoutRequested()) {
            // Without a loaded user nothing happens, and this screen stays open.
            if (User.getInstance() != null) {
                // As in ActivityLogin, the choice screen is marked as seen before the main screen
                // opens.
                getSharedPreferences(ActivityLogin.class.getName(), MODE_PRIVATE).edit().putBoolean("KEY_SHOW_CHOICE", false).apply();
                Intent restartMain = new Intent(this, ActivityMain.class);
                restartMain.putExtra("EXTRA_ANIMATE", true);
                startActivity(restartMain);
            } else {
                return;
            }
            // Finishing is posted so it runs after this event handler returns.
            new Handler().post(new FinishRunnable(this));
        }
    }

    @Override
    public final boolean onSubmit() {
        LoginManager manager = LoginManager.getInstance();
        // Sends the pretoken kept from onCreate together with the code exactly as typed, without
        // trimming.
        manager.loginWithCode(this, authToken, codeInput.getText().toString());
        return true;
    }
}
