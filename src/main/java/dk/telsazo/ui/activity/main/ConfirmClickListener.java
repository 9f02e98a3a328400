/*
 * Positive-button handler for the Bluetooth access dialog built in MainScreen: it posts a granted
 * BluetoothEventAction carrying the original event, then closes the dialog.
 */
package dk.telsazo.ui.activity.main;

import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.BluetoothEventAction;
import dk.telsazo.event.access.BluetoothAccessEvent;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    ConfirmClickListener(MainScreen mainScreen, BluetoothAccessEvent bluetoothAccessEvent) {
        this.mainScreen = mainScreen;
        this.event = bluetoothAccessEvent;
    }

    final BluetoothAccessEvent event;
    final MainScreen mainScreen;

    /**
     * Unlike the deny path, it leaves the screen's communication state and animation as they are.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        EventBus.getDefault().post(new BluetoothEventAction(this.event, true));
        dialogInterface.dismiss();
    }
}
