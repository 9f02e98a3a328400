/*
 * Routes the title bar back control to ActivityForgotPassword.onBackPressed, so its fragment
 * cleanup runs for this control too.
 */
package dk.telsazo.ui.activity.password;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ActivityForgotPassword owner;

    BackClickListener(ActivityForgotPassword activityforgotpassword) {
      owner = activityforgotpassword;
    }

    @Override
    public final void onClick(View view) {
      owner.onBackPressed();
    }
}
