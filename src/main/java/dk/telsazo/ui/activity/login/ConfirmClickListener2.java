/*
 * Click handler that asks the LoginManager singleton to refresh the session, passing the two-step
 * activity; it keeps no state beyond that reference.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;

import dk.telsazo.manager.LoginManager;

final class ConfirmClickListener2 implements View.OnClickListener {
    final ActivityTwoStepAuth activity;

    ConfirmClickListener2(ActivityTwoStepAuth activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginManager.getInstance().refreshSession(activity);
    }
}
