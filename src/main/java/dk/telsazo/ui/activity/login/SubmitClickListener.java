/*
 * Click handler for the phone login fragment's submit button; it calls the same static submit that
 * KeyboardDoneListener uses for Done and Go.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final PhoneLoginFragment fragment;

    SubmitClickListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PhoneLoginFragment.submit(fragment);
    }
}
