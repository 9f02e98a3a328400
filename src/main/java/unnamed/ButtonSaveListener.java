/*
 * Save handler for the button setting. A tap writes the fragment's current activeType into the
 * unit's button settings and sends them to the unit's Bluetooth address through the packet
 * manager.
 */
package unnamed;

import android.view.View;

import dk.telsazo.library.model.settings.ButtonSettings;
import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.manager.PacketManager;

final class ButtonSaveListener implements View.OnClickListener {
    final ButtonSettingsFragment fragment;

    ButtonSaveListener(ButtonSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only the button settings are set on this new Settings object before it is sent.
        Settings settings = new Settings();
        ButtonSettings buttonSettings = fragment.address.getUnit().getUnitSettings().getButtonSettings();
        buttonSettings.setButtonActive(fragment.activeType);
        settings.setButtonSettings(buttonSettings);
        PacketManager.getInstance(fragment.getActivity()).sendSettings(fragment.address.getUnit().getBluetoothAddress(), settings);
    }
}
