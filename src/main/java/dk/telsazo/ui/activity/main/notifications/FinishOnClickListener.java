/*
 * Click listener that closes the notifications activity by calling finish; onCreate wires it to
 * the back button.
 */
package dk.telsazo.ui.activity.main.notifications;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    final ActivityNotifications activity;

    FinishOnClickListener(ActivityNotifications activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
