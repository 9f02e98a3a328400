/*
 * Submit button handler for PasswordEntryFragment; it calls onSubmit and ignores the returned
 * flag.
 */
package dk.telsazo.ui.activity.password;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final PasswordEntryFragment owner;

    SubmitClickListener(PasswordEntryFragment passwordentryfragment) {
        owner = passwordentryfragment;
    }

    @Override
    public final void onClick(View view) {
        owner.onSubmit();
    }
}
