/*
 * OK button of SESSION_EXPIRED. It posts the same ToggleAction as the logout paths and leaves
 * closing the dialog to the alert's own button handling.
 */
package dk.telsazo.ui.activity;

import android.content.DialogInterface;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.ToggleAction;

class SessionExpiredListener implements DialogInterface.OnClickListener {
    private final AlertDialogFragment fragment;

    SessionExpiredListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventBus.getDefault().post(new ToggleAction());
    }
}
