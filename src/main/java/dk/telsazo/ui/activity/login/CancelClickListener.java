/*
 * Click handler for the choice fragment's sign-in button: it calls popBackStack on the fragment's
 * listener and does nothing when no listener is set.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final ChoiceDialogFragment dialogFragment;

    CancelClickListener(ChoiceDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View v) {
        if (dialogFragment.listener != null) {
            dialogFragment.listener.popBackStack();
        }
    }
}
