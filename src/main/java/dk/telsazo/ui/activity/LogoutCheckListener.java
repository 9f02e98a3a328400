package dk.telsazo.ui.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.ToggleAction;
import dk.telsazo.library.bluetooth.BluetoothHelper;

class LogoutCheckListener implements DialogInterface.OnClickListener {
    private final AlertDialogFragment fragment;
    private final CheckBox checkBox;

    LogoutCheckListener(AlertDialogFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Bluetooth is disabled only when the box is ticked. ToggleAction is handed to EventBus.getDefault().e
        // either way, and then the dialog is dismissed.
        if (checkBox.isChecked()) {
            BluetoothHelper.getAdapter2(fragment.getActivity()).disable();
        }
        String tag = AlertDialogFragment.TAG;
        EventBus.getDefault().post(new ToggleAction());
        fragment.dismissAllowingStateLoss();
    }
}
