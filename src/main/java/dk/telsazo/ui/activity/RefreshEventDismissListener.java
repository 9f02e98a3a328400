package dk.telsazo.ui.activity;

import android.content.DialogInterface;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.KeysRefreshEvent;

class RefreshEventDismissListener implements DialogInterface.OnClickListener {
    private final AlertDialogFragment fragment;

    RefreshEventDismissListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Retry on the no-keys error hands a KeysRefreshEvent to EventBus.getDefault().e and then dismisses.
        EventBus.getDefault().post(new KeysRefreshEvent());
        fragment.dismissAllowingStateLoss();
    }
}
