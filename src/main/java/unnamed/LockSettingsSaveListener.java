/*
 * Save handler for the lock direction. It writes the fragment's current direction into the unit's
 * lock settings and sends them to the unit's Bluetooth address through the packet manager.
 */
package unnamed;

import android.view.View;

import dk.telsazo.library.model.settings.LockSettings;
import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.manager.PacketManager;

final class LockSettingsSaveListener implements View.OnClickListener {
    final LockDirectionFragment fragment;

    LockSettingsSaveListener(LockDirectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only the lock settings are set on this new Settings object before it is sent.
        Settings settings = new Settings();
        LockSettings lockSettings = fragment.address.getUnit().getUnitSettings().getLockSettings();
        lockSettings.setLockDirection(fragment.direction);
        settings.setLockSettings(lockSettings);
        PacketManager.getInstance( fragment.getActivity()).sendSettings( fragment.address.getUnit().getBluetoothAddress(), settings);
    }
}
