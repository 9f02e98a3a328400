/*
 * Back button handler for SignupPromptFragment; it triggers the activity's normal back handling.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

final class SignupPromptBackListener implements View.OnClickListener {
    final SignupPromptFragment fragment;

    SignupPromptBackListener(final SignupPromptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.getActivity().onBackPressed();
    }
}
