/*
 * Start handler for the update prompt: launches ActivityDFU with the prompt's address, reports
 * RESULT_OK to the caller and finishes the prompt, so back does not return to it.
 */
package dk.telsazo.ui.activity.dfu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class StartDfuClickListener implements View.OnClickListener {
    final ActivityMenuDFUPrompt prompt;

    StartDfuClickListener(ActivityMenuDFUPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(prompt, ActivityDFU.class);
        intent.putExtra("EXTRA_ADDRESS", prompt.address);
        prompt.startActivity(intent);
        prompt.setResult(Activity.RESULT_OK);
        prompt.finish();
    }
}
