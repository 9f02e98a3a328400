/*
 * Sends a submit-button click to ChangePasswordFragment.onSubmit and ignores the flag it returns.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final ChangePasswordFragment fragment;

    SubmitClickListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onSubmit();
    }
}
