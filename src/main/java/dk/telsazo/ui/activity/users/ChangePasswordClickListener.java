/*
 * Opens the change password screen from the profile activity by starting ActivityChangePassword
 * with an explicit intent. The profile activity is not finished, so it stays on the back stack
 * underneath.
 */
package dk.telsazo.ui.activity.users;

import android.content.Intent;
import android.view.View;

import dk.telsazo.ui.activity.login.ActivityChangePassword;

final class ChangePasswordClickListener implements android.view.View.OnClickListener {
    final ActivityMyProfile owner;

    ChangePasswordClickListener(ActivityMyProfile activitymyprofile) {
        owner = activitymyprofile;
    }

    @Override
    public final void onClick(View view) {
        owner.startActivity(new Intent(owner, ActivityChangePassword.class));
    }
}
