/*
 * Hosts the menu screens. onCreate installs a MainMenuFragment, passing it the title bar and
 * whether the CHANGE_PASSWORD extra was set. On an ActivationFlag it removes any DIALOG fragment
 * and finishes, opening the login screen first when the flag is inactive. A CodeAction sets the
 * overlay's visibility. A constraint-violation RestError shows a default message. A back press
 * first dismisses an open popup.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import dk.telsazo.R;
import dk.telsazo.action.CodeAction;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.ui.activity.login.ActivityLogin;
import dk.telsazo.ui.components.TitleBar;

import unnamed.ActivationFlag;
import unnamed.BaseActivity;

public class ActivityMenu extends BaseActivity implements
        BaseActivity.CancelButtonHost, BaseActivity.ResetHost, BaseActivity.ErrorHandlingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		setDefaultBackground(findViewById(R.id.layoutMain));

		findViewById(R.id.buttonBack).setOnClickListener(new BackClickListener(this));

		overlayView = findViewById(R.id.layoutOverlay);
		titleBar = (TitleBar) findViewById(R.id.titleBar);

		Intent intent = getIntent();
		boolean pending = intent.getBooleanExtra("CHANGE_PASSWORD", false);

		MainMenuFragment fragment = new MainMenuFragment();
		fragment.setShowPending(pending);
		fragment.setTitleBar(titleBar);
		replaceFragment(fragment, false, null);
	}

	/**
	 * The event bus calls onEventAsync methods on a background thread. The event is ignored unless
	 * the activity is resumed. The commit sits in finally so it runs even if remove throws, and
	 * commitAllowingStateLoss avoids an exception if the state has already been saved.
	 */
	public void onEventAsync(ActivationFlag event) {
		if (!isActivityResumed()) return;
		FragmentManager manager = getSupportFragmentManager();
		Fragment dialog = manager.findFragmentByTag("DIALOG");
		FragmentTransaction transaction = manager.beginTransaction();
		try {
			if (dialog != null) transaction.remove(dialog);
		} finally {
			transaction.commitAllowingStateLoss();
		}

		if (!event.isActive()) {
			Intent intent = new Intent(this, ActivityLogin.class);
			intent.putExtra("SHOULD_ANIMATE", false);
			startActivity(intent);
            event.activate();
		}
		finish();
	}

	private View overlayView;
    private TitleBar titleBar;

	public void onEventMainThread(CodeAction event) {
		// The event's value goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE
		// or GONE.
		overlayView.setVisibility(event.getValue());
    }

    @Override
    public void onEvent(RestError event) {
        RestError.ErrorCode errorCode = event.getErrorCode();
        if (errorCode.equals(RestError.ErrorCode.CONSTRAINT_VIOLATION)) {
            showMessage(R.string.message_error_default);
            return;
        }
        super.onEvent(event);
    }


    @Override
    public void onBackPressed() {
        // popupWindow is inherited. An open popup absorbs the back press, so the screen behind it
        // stays.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override public final int getLayoutId() { return R.id.layoutMainContainer; }
}
