/*
 * Click handler for the choice fragment's signup button. When the device supports BLE, it calls
 * the listener's onConfirm if one is set; otherwise it posts a WrappedIOException carrying the
 * no_ble string on the event bus.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.WrappedIOException;

final class ConfirmClickListener implements View.OnClickListener {
    final ChoiceDialogFragment dialogFragment;

    ConfirmClickListener(ChoiceDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View v) {
        if (BluetoothHelper.isBleSupported(dialogFragment.getActivity())) {
            if (dialogFragment.listener != null) {
                dialogFragment.listener.onConfirm();
            }
        } else {
            EventBus.getDefault().post(new WrappedIOException(dialogFragment.getString(R.string.no_ble)));
        }
    }
}
