/*
 * Click handler for the change-password cancel button; it finishes the activity without sending
 * anything.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;

final class FinishChangePasswordClickListener implements View.OnClickListener {
    final ActivityChangePassword activity;

    FinishChangePasswordClickListener(ActivityChangePassword activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
