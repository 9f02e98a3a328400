/*
 * Click handler that passes a view click to the two-step activity's onBackPressed, so the click
 * acts like the system back key.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ActivityTwoStepAuth activity;

    BackClickListener(ActivityTwoStepAuth activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
