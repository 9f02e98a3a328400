package dk.telsazo.ui.components;

import android.view.View;

import dk.telsazo.R;
import dk.telsazo.action.CredentialsAction;

/**
 * Helper class that posts a credentials action with the error text when clicked
 *
 */
final class ErrorTextClickListener implements View.OnClickListener {
    final ErrorTextView errorView;

    ErrorTextClickListener(ErrorTextView errorView) {
        this.errorView = errorView;
    }

    @Override
    public final void onClick(View v) {
        // The title is the enter-code settings string and the body is the current message. message
        // must be non-null at click time.
        de.greenrobot.event.EventBus.getDefault().post(
                new CredentialsAction(errorView.getContext().getString(R.string.settings_enter_code_title), errorView.message.toString()));
    }
}
