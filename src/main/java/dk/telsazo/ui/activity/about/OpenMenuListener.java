/*
 * Opens the Bluetooth address editor over the about screen when its change button is clicked.
 */
package dk.telsazo.ui.activity.about;

import android.view.View;

import dk.telsazo.R;
import dk.telsazo.ui.activity.menu.BluetoothAddressFragment;

final class OpenMenuListener implements View.OnClickListener {

    final ActivityAbout activity;

    OpenMenuListener(ActivityAbout activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The editor is set to manual entry and prefilled with the address last loaded. It gets a
        // MenuCallback so the about screen refreshes after an edit.
        BluetoothAddressFragment fragment = new BluetoothAddressFragment();
        fragment.setManualEntry(true);
        fragment.setAddress(activity.deviceAddress);
        fragment.setListener(new MenuCallback(this, activity));
        fragment.setTitle(activity.getString(R.string.devices_edit));


        activity.replaceFragment(fragment, true, null);
    }


}
