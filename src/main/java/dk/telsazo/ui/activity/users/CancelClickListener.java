/*
 * Closes the profile screen without saving when cancel is tapped, by finishing the owning
 * activity; no field values are read.
 */
package dk.telsazo.ui.activity.users;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {

    final ActivityMyProfile owner;

    CancelClickListener(ActivityMyProfile activitymyprofile) {
        owner = activitymyprofile;
    }

    @Override
    public final void onClick(View view) {
        owner.finish();
    }
}
