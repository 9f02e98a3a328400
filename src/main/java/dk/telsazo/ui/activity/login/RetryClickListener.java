package dk.telsazo.ui.activity.login;

import android.view.View;

/**
 * Click handler that sends the typed code again through the activity's onSubmit().
 */
final class RetryClickListener implements View.OnClickListener {
    final ActivityTwoStepAuth activity;

    RetryClickListener(ActivityTwoStepAuth activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onSubmit();
    }
}
