/*
 * After the entry reveal, shows the password-change notice when the session asks for it, as one
 * text with two clickable regions. The message is followed by blank lines, then the
 * change-password link, then the dismiss link. Each span range is computed from the lengths of
 * these pieces.
 */
package dk.telsazo.ui.activity.main;

import android.text.SpannableString;
import android.text.Spanned;

import dk.telsazo.R;
import dk.telsazo.library.model.login.Session;

final class LinkTextRunnable implements Runnable {
    final ActivityMain activity;

    LinkTextRunnable(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        //Show a text about change of password
        if (Session.getInstance() != null && Session.getInstance().isChangePasswordNotification()) {
            String text = activity.getString(R.string.password_message) + "\n\n\n\n\n\n\n";
            String change = activity.getString(R.string.change_password) + "\n\n";
            String dismiss = activity.getString(R.string.password_message_dismiss);
            SpannableString ss = new SpannableString(text + change + dismiss);
            // The change span stops 2 characters before the end of change, which leaves its two
            // newlines outside the link. Example: with a text of 40 chars and a change of 8 chars,
            // the change span covers 40..46 and dismiss starts at 48.
            ss.setSpan(new ChangePasswordSpan(this), text.length(), text.length() + change.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new DismissSpan(this), text.length() + change.length(), text.length() + change.length() + dismiss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.showLinkMessage(ss);
        }
    }
}
