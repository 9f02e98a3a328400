/*
 * Connects the address fragment to its host activity. A successful apply or a failure sets the
 * result that ActivityMain reads under 1102 and closes the screen.
 */
package dk.telsazo.ui.activity.main;

import android.app.Activity;
import android.content.Context;

import dk.telsazo.ui.activity.menu.BluetoothAddressFragment;

final class EnterAddressCallback extends BluetoothAddressFragment.BluetoothAddressCallback {
    final ActivityEnterBluetoothAddress activity;

    EnterAddressCallback(ActivityEnterBluetoothAddress activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final boolean applyAddress(String address) {
        // The screen closes with OK only when the base class accepts the address; a rejected
        // address leaves it open and returns false.
        if(super.applyAddress(address)) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return true;
        }
        return false;
    }

    @Override
    public final void onFailure() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
