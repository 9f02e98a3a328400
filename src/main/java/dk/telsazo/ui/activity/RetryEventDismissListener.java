/*
 * Retry button of REFRESHING_KEYS_ERROR_SKIPPABLE. It posts a new KeysRefreshEvent on the default
 * EventBus, then dismisses with state loss allowed, so a click after the state is saved does not
 * throw.
 */
package dk.telsazo.ui.activity;

import android.content.DialogInterface;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.KeysRefreshEvent;

class RetryEventDismissListener implements DialogInterface.OnClickListener {
    private final AlertDialogFragment fragment;

    RetryEventDismissListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventBus.getDefault().post(new KeysRefreshEvent());
        fragment.dismissAllowingStateLoss();
    }
}
