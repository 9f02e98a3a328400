/*
 * OK button of LOGOUT_DIALOG. It posts a new ToggleAction on the default EventBus but does not
 * dismiss the fragment itself; the alert's button closes the dialog.
 */
package dk.telsazo.ui.activity;

import android.content.DialogInterface;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.ToggleAction;

class LogoutEventListener implements DialogInterface.OnClickListener {
    private final AlertDialogFragment fragment;

    LogoutEventListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventBus.getDefault().post(new ToggleAction());
    }
}
