/*
 * Cancel handler for the update prompt: reports RESULT_CANCELED to the caller and closes the
 * prompt, so no update starts.
 */
package dk.telsazo.ui.activity.dfu;

import android.app.Activity;
import android.view.View;

final class CancelPromptClickListener implements View.OnClickListener {
    final ActivityMenuDFUPrompt prompt;

    CancelPromptClickListener(ActivityMenuDFUPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public final void onClick(View view) {
        prompt.setResult(Activity.RESULT_CANCELED);
        prompt.finish();
    }
}
