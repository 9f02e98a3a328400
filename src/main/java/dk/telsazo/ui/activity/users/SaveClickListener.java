/*
 * Triggers the profile save on click by calling the activity's onSubmit, which either sends the
 * changes or shows a toast and closes.
 */
package dk.telsazo.ui.activity.users;

import android.view.View;

final class SaveClickListener implements android.view.View.OnClickListener {

    final ActivityMyProfile owner;

    SaveClickListener(ActivityMyProfile activitymyprofile) {
        owner = activitymyprofile;
    }

    @Override
    public final void onClick(View view) {
        owner.onSubmit();
    }
}
