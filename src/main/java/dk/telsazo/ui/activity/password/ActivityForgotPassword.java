/*
 * Hosts the forgot-password flow as a series of fragments swapped in response to bus events. It
 * starts with PasswordAgreementFragment, seeded with a phone number and country code from
 * LoginManager. A ValueEvent shows PasswordChangeFragment for the event's number, a UserList shows
 * UserListFragment for picking one account, and a RegistrationCompleteEvent shows
 * PasswordEntryFragment. A PasswordChangeDoneEvent posts a login action and finishes the activity.
 * Before each switch, any fragment tagged DIALOG is removed, and the keyboard is hidden
 * afterwards.
 */
package dk.telsazo.ui.activity.password;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import dk.telsazo.App;
import dk.telsazo.R;
import dk.telsazo.action.LoginAction;
import dk.telsazo.event.registration.RegistrationCompleteEvent;
import dk.telsazo.event.registration.ValueEvent;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.manager.AccountManager;
import dk.telsazo.manager.LoginManager;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.PasswordChangeDoneEvent;
import unnamed.UserList;

public class ActivityForgotPassword extends BaseActivity implements BaseActivity.EventBusSubscriber, BaseActivity.OverlayHost, BaseActivity.ErrorHandlingActivity {

    private static final String TAG = ActivityForgotPassword.class.getSimpleName();

    public ActivityForgotPassword() {}

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131361833);

    	App.applyFont(findViewById(R.id.titleBar));
    	setDefaultBackground(findViewById(R.id.root));
    	// The first screen receives phoneNr and countryIso as its argument keys.
    	BaseFragment fragment	= new PasswordAgreementFragment();
    	Bundle bd = new Bundle();
    	bd.putString("phoneNr", LoginManager.getInstance().getEmptyString());
    	bd.putString("countryIso", LoginManager.getInstance().getCountryCode(this));
    	fragment.setArguments(bd);
    	replaceFragment(fragment, false, null);

        // The title bar back control goes through onBackPressed, so it gets the same fragment
        // cleanup as the system back key.
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
    }

    @Override
    public final int getLayoutId() {
      return 2131230844;
    }

    /**
     * Moves to code verification, passing the event's value on under the phoneNr key.
     */
    public void onEvent(ValueEvent event) {

    	PasswordChangeFragment pFragment	= new PasswordChangeFragment();

    	Bundle bd = new Bundle();
    	bd.putString("phoneNr", event.getValue());
    	pFragment.setArguments(bd);

    	// Clear any dialogs
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A transaction is begun every time but committed only when a DIALOG fragment is found;
        // otherwise it is left uncommitted and has no effect.
        FragmentTransaction ft = fragmentManager.beginTransaction();
    	Fragment dialog = fragmentManager.findFragmentByTag("DIALOG");
    	if(dialog != null){
    		ft.remove(dialog);
    		ft.commit();
    	}

    	// This handler uses showFragment, while the other event handlers use replaceFragment.
    	showFragment(pFragment);

    	hideKeyboard();
    }

    public void onEvent(RegistrationCompleteEvent event) {

      PasswordEntryFragment pe	= PasswordEntryFragment.newInstance();

      // Clear any dialogs
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction ft = fragmentManager.beginTransaction();
      Fragment dialog = fragmentManager.findFragmentByTag("DIALOG");
      if(dialog != null){
        ft.remove(dialog);
        ft.commit();
      }

      replaceFragment(pe, false, null);

      hideKeyboard();
    }

    /**
     * Several accounts matched, so the user picks one in UserListFragment, which then asks
     * AccountManager to confirm by code.
     */
    public void onEvent(UserList event) {

      UserListFragment pe	= new UserListFragment();
      pe.setUsers(event.getUsers());

      // Clear any dialogs
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction ft = fragmentManager.beginTransaction();
      Fragment dialog = fragmentManager.findFragmentByTag("DIALOG");
      if(dialog != null){
        ft.remove(dialog);
        ft.commit();
      }

      replaceFragment(pe, false, null);

      hideKeyboard();
    }

    /**
     * After a successful change, the pretoken from AccountManager's last response is posted as a
     * LoginAction. Any exception is logged, and the activity finishes either way.
     */
    public void onEvent(PasswordChangeDoneEvent event) {

      // Automatically sign in the user
      try {
        de.greenrobot.event.EventBus.getDefault().post(new LoginAction(AccountManager.getInstance(this).getResponse().getPretoken()));
      } catch (Exception e) {
        Log.e(TAG, "Can't sign in automatically", e);
      }

      finish();
    }

    /**
     * After the default back handling, a PasswordEntryFragment or UserListFragment still found
     * under its TAG constant is removed.
     */
    @Override
    public void onBackPressed() {
      super.onBackPressed();
      Fragment fragment = getSupportFragmentManager().findFragmentByTag(PasswordEntryFragment.TAG8);
      if (fragment != null) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
      }
      fragment = getSupportFragmentManager().findFragmentByTag(UserListFragment.TAG7);
      if (fragment != null) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
      }
    }

  /**
   * MULTIPLE_ACCOUNTS errors are not passed to the base handler; every other error code is.
   */
  @Override
  public void onEvent(RestError event) {
    if (!event.getErrorCode().equals(RestError.ErrorCode.MULTIPLE_ACCOUNTS))
      super.onEvent(event);
  }
}
