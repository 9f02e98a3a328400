/*
 * Resend control for PasswordChangeFragment. It requests another reset for the fragment's
 * phoneNumber and posts a StringEvent carrying a resource text.
 */
package dk.telsazo.ui.activity.password;

import android.view.View;

import dk.telsazo.event.generic.StringEvent;
import dk.telsazo.manager.AccountManager;

final class ResetClickListener implements View.OnClickListener {
    final PasswordChangeFragment owner;

    ResetClickListener(PasswordChangeFragment passwordchangefragment) {
        owner = passwordchangefragment;
    }

    @Override
    public final void onClick(View view) {
        AccountManager.getInstance(owner.getActivity()).resetPassword(owner.phoneNumber);
        final StringEvent event = new StringEvent(owner.getString(2131427435));
        de.greenrobot.event.EventBus.getDefault().post(event);
    }
}
