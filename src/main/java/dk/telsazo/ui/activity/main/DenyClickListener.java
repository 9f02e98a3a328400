/*
 * Negative-button handler for the Bluetooth access dialog: it rejects the request and returns the
 * main screen to its idle, ready-to-scan state.
 */
package dk.telsazo.ui.activity.main;

import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.BluetoothEventAction;
import dk.telsazo.action.BooleanAction;
import dk.telsazo.action.RefreshAction;
import dk.telsazo.action.UnitModeAction;
import dk.telsazo.event.access.BluetoothAccessEvent;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.ui.components.AnimationView;

final class DenyClickListener implements DialogInterface.OnClickListener {
    DenyClickListener(MainScreen mainScreen, BluetoothAccessEvent bluetoothAccessEvent) {
        this.mainScreen = mainScreen;
        this.event = bluetoothAccessEvent;
    }

    final BluetoothAccessEvent event;
    final MainScreen mainScreen;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // READY is set first because MainScreen's tap handler starts a new scan only in that
        // state.
        this.mainScreen.communicationState = BluetoothCommunicationState.READY;
        EventBus.getDefault().post(new BluetoothEventAction(this.event, false));
        this.mainScreen.animationView.setState(AnimationView.State.NONE, true);
        dialogInterface.dismiss();
        // The refresh, BooleanAction and, outside classic unit mode, UnitModeAction posts repeat
        // the sequence PopupDismissListener sends when the door popup closes without a pick.
        EventBus.getDefault().post(new RefreshAction());
        EventBus.getDefault().post(new BooleanAction(true));
        if (!BluetoothUnitMode.CLASSIC.equals(TelsazoService.getInstance().getBluetoothManager().getUnitMode())) {
            EventBus.getDefault().post(new UnitModeAction());
        }
    }
}
