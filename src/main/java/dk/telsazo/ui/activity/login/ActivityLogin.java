/*
 * Entry screen for signing in. If a service instance exists, no logout is pending and a user is
 * loaded, it goes straight to the main screen. Otherwise each resume checks for the phone-state
 * and coarse-location permissions; once they are granted, initialize either replays a saved token
 * as a LoginAction or shows the login UI. LoginAction events become LoginManager calls, and the
 * replies arrive as events: PretokenResponse opens two-step auth, LoginCompleteEvent opens the
 * main screen, and a session-expired RestError falls back to the login UI. The KEY_SHOW_CHOICE
 * preference decides whether the signup/sign-in choice or the phone login fragment is shown first.
 */
package dk.telsazo.ui.activity.login;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.simplepermission.permissions.Permission;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.LoginAction;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.rest.response.PretokenResponse;
import dk.telsazo.manager.LoginManager;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.ui.activity.main.ActivityMain;
import dk.telsazo.ui.activity.signup.ActivitySignup;
import dk.telsazo.ui.components.SplashScreenView;

import unnamed.ActivationFlag;
import unnamed.BaseActivity;
import unnamed.KeyValueStorage;
import unnamed.LoginCompleteEvent;
import unnamed.TextValue;

public class ActivityLogin extends BaseActivity implements BaseActivity.OverlayHost, ChoiceDialogFragment.ChoiceListener,
        BaseActivity.EventBusSubscriber, BaseActivity.ErrorHandlingActivity {
    @Override
    public final int getLayoutId() {
        return 2131230844;
    }

    SplashScreenView splashScreen;
    MaterialDialog settingsDialog;
    /**
     * Set once the first login fragment has been shown, so later calls to showLoginScreen do
     * nothing.
     */
    private boolean choiceShown;
    private MaterialDialog rationaleDialog;
    /**
     * Guards initialize so the token replay and splash handling run once per instance, even though
     * checkPermissions runs on every resume.
     */
    private boolean initialized = false;
    /**
     * Text of the rationale dialog; PermissionResultListener replaces it with the reason warning
     * after a denial.
     */
    int messageResId = R.string.permission_not_granted_warning;
    /**
     * True while this instance hands off to the main screen; it stops onResume from asking for
     * permissions in an activity that is about to finish.
     */
    private boolean redirecting = false;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        redirecting = false;
        if (TelsazoService.getInstance() != null &&
                !TelsazoService.getInstance().isLogoutRequested() &&
                User.getInstance() != null) {
            // Marks the choice screen as seen, so later visits open straight on the phone login
            // fragment.
            getSharedPreferences(ActivityLogin.class.getName(), MODE_PRIVATE).edit().putBoolean("KEY_SHOW_CHOICE", false).apply();
            Intent restartMain = new Intent(this, ActivityMain.class);
            restartMain.putExtra("EXTRA_ANIMATE", true);
            redirecting = true;
            startActivity(restartMain);
            // Finishing is posted to the handler's queue instead of being done here, so it runs
            // after onCreate returns.
            new Handler().post(new FinishActivityRunnable(this));
        } else {
            BaseActivity.setDefaultBackground(findViewById(R.id.activity_container_first_screen));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        net.hockeyapp.android.UpdateManager.unregister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!redirecting) {
            checkPermissions();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The rationale dialog is closed on pause. onResume runs checkPermissions again and
        // rebuilds the dialog if the permissions are still missing.
        if (rationaleDialog != null && rationaleDialog.isShowing()) {
            rationaleDialog.dismiss();
        }
    }

    final void checkPermissions() {
        Permission[] permissions = {Permission.READ_PHONE_STATE, Permission.COARSE_LOCATION};
        if (!hasPermissions(permissions)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            // An older rationale dialog is closed before a new one is built, so at most one is
            // showing.
            if (rationaleDialog != null && rationaleDialog.isShowing()) {
                rationaleDialog.dismiss();
            }
            // While the settings dialog from a permanent denial is open, no rationale dialog is
            // shown over it.
            if (settingsDialog != null && settingsDialog.isShowing()) {
                return;
            }
            // Back and outside touches cannot cancel it; only OK closes it, and OK requests the
            // permissions through PermissionDialogCallback.
            rationaleDialog = builder.content(messageResId)
                    .positiveText(android.R.string.ok)
                    .onPositive(new PermissionDialogCallback(this, permissions))
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .build();
            rationaleDialog.show();
        } else {
            initialize();
        }
    }

    final void initialize() {
        if (initialized) {
            return;
        } else {
            KeyValueStorage.getInstance(this);
            splashScreen = (SplashScreenView) findViewById(R.id.splashView);
            KeyValueStorage storage = KeyValueStorage.getInstance();
            String token = storage.getString("token");
            String customerNumber = storage.getString("external_auth_customer_number");
            // A non-empty saved token is replayed as a LoginAction, marked EXTERNAL when an
            // external customer number is also stored. The splash view is left as it is on this
            // path.
            if (token != null && token.length() > 0) {
                LoginAction action;
                if (!TextUtils.isEmpty(customerNumber)) {
                    action = new LoginAction(token, LoginType.EXTERNAL);
                } else {
                    action = new LoginAction(token);
                }
                EventBus.getDefault().post(action);
            } else {
                // Without a token, the login UI is shown at once. The splash is shown and faded
                // out 500 ms later, unless the intent sets SHOULD_ANIMATE to false, in which case
                // the splash is hidden straight away.
                if (getIntent().getBooleanExtra("SHOULD_ANIMATE", true)) {
                    splashScreen.setVisibility(View.VISIBLE);
                    splashScreen.postDelayed(new HideSplashRunnable(this), 500);
                } else {
                    splashScreen.setVisibility(View.GONE);
                }
                showLoginScreen();
            }
            // A sticky TextValue is handled as if it had just arrived.
            TextValue textMsg = EventBus.getDefault().getStickyEvent(TextValue.class);
            if (textMsg != null) {
                onEventMainThread(textMsg);
            }
            initialized = true;
        }
    }

    final void showLoginScreen() {
        if (!choiceShown) {
            // Defaults to true, so a first run shows the signup/sign-in choice; once the flag is
            // false, the phone login fragment replaces the content directly.
            if (getSharedPreferences(ActivityLogin.class.getName(), MODE_PRIVATE).getBoolean("KEY_SHOW_CHOICE", true)) {
                ChoiceDialogFragment choiceFragment = new ChoiceDialogFragment();
                choiceFragment.setListener(this);
                showFragment(choiceFragment);
            } else {
                replaceFragment(new PhoneLoginFragment(), false, null);
            }
            choiceShown = true;
        }
    }

    public void onEventMainThread(LoginAction acl) {
        // A LoginAction is handled at most once; marking it before the call stops a second
        // delivery of the same object from starting another login.
        if ((acl.isHandled())) {
            return;
        }
        acl.markHandled();
        // An id, such as the saved token posted by initialize, selects login by id; otherwise the
        // username, customer number and password are sent.
        if (acl.getId() != null) {
            LoginManager.getInstance().loginWithId(this, acl.getId(), acl.getLoginType());
        } else {
            LoginManager.getInstance().loginWithCredentials(this, acl.getUsername(), acl.getCustomerNumber(), acl.getPassword(), acl.getLoginType());
        }
    }

    public void onEventMainThread(PretokenResponse response) {
        startActivity(new Intent(this, ActivityTwoStepAuth.class));
    }

    public void onEventMainThread(LoginCompleteEvent event) {
        // A completion that arrives while this screen is not resumed only finishes it.
        if (!isActivityResumed()) {
            finish();
            return;
        }
        // While the splash is not GONE, the main screen opens directly, without the dialog removal
        // or the Bluetooth prompt below.
        if (splashScreen.getVisibility() != View.GONE) {
            getSharedPreferences(ActivityLogin.class.getName(), MODE_PRIVATE).edit().putBoolean("KEY_SHOW_CHOICE", false).apply();
            Intent restartMain = new Intent(this, ActivityMain.class);
            restartMain.putExtra("EXTRA_ANIMATE", true);
            startActivity(restartMain);
            finish();
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment dialog = fragmentManager.findFragmentByTag("DIALOG");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        try {
            if (dialog != null) {
                ft.remove(dialog);
            }
        } finally {
            ft.commitAllowingStateLoss();
        }
        // When the device has a Bluetooth adapter that is turned off, the system's
        // enable-Bluetooth request starts before the main screen.
        if ((BluetoothHelper.getAdapter2(ActivityLogin.this) != null)
                && !BluetoothHelper.getAdapter2(ActivityLogin.this).isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        Intent restartMain = new Intent(ActivityLogin.this, ActivityMain.class);
        restartMain.putExtra("EXTRA_ANIMATE", true);
        startActivity(restartMain);
        finish();
    }

    public void onEventMainThread(RestError errorCode) {
        // A session-expired error drops back to the login UI, fades the splash and saves a null
        // token; any other error goes to the base handler.
        if (RestError.ErrorCode.SESSION_EXPIRED.equals(errorCode.getErrorCode())) {
            showLoginScreen();
            splashScreen.fadeOut();
            final LoginManager manager = LoginManager.getInstance();
            manager.saveToken(null);
        } else {
            super.onEvent(errorCode);
        }
    }

    @Override
    public final void showMessage(CharSequence message) {
        super.showMessage(message);
        // After the base class shows the message, the splash is hidden on the UI thread and the
        // login UI is shown if it was not shown yet.
        runOnUiThread(new ShowLoginScreenRunnable(this));
    }

    /**
     * The sticky value is removed, and its text is shown 500 ms after the activity is
     * resumed.
     */
    public void onEventMainThread(final TextValue response) {
        // Removed first, so a later initialize does not find and show the same sticky value again.
        EventBus.getDefault().removeStickyEvent(response);
        runWhenResumed(new DelayedSplashCallback(this, response));
    }

    @Override
    public void onEventMainThread(ActivationFlag fl) {
        // Only removes the sticky flag; nothing else is done with it.
        EventBus.getDefault().removeStickyEvent(fl);
    }

    @Override
    public final void onConfirm() {
        // The signup choice from the choice fragment; this screen is not finished, so it stays
        // below signup.
        Intent restartMain = new Intent(this, ActivitySignup.class);
        startActivity(restartMain);
    }

    @Override
    public final void popBackStack() {
        // Declining signup clears the choice flag and shows the phone login fragment, so the
        // choice is not offered again.
        getSharedPreferences(ActivityLogin.class.getName(), MODE_PRIVATE).edit().putBoolean("KEY_SHOW_CHOICE", false).apply();
        showFragment(new PhoneLoginFragment());
    }

}
