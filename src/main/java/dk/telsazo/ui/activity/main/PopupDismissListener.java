/*
 * Runs when the door selection popup closes. Unless a unit pick cleared restartOnDismiss, it posts
 * a refresh and BooleanAction(true) and, outside classic unit mode, a UnitModeAction.
 */
package dk.telsazo.ui.activity.main;

import android.widget.PopupWindow;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.BooleanAction;
import dk.telsazo.action.RefreshAction;
import dk.telsazo.action.UnitModeAction;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.service.TelsazoService;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    PopupDismissListener(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    final MainScreen mainScreen;

    @Override
    public final void onDismiss() {
        // restartOnDismiss is set true each time the popup opens and set false by
        // UnitClickListener just before it dismisses the popup.
        if (this.mainScreen.restartOnDismiss) {
            EventBus.getDefault().post(new RefreshAction());
            EventBus.getDefault().post(new BooleanAction(true));
            if (!BluetoothUnitMode.CLASSIC.equals(TelsazoService.getInstance().getBluetoothManager().getUnitMode())) {
                EventBus.getDefault().post(new UnitModeAction());
            }
        }
    }
}
