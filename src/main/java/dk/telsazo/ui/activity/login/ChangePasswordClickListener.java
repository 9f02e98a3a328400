/*
 * Click handler for the change-password submit image; it runs the activity's onSubmit and ignores
 * the result.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;

final class ChangePasswordClickListener implements View.OnClickListener {
    final ActivityChangePassword activity;

    ChangePasswordClickListener(ActivityChangePassword activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onSubmit();
    }
}
