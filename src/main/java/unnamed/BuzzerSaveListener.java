/*
 * Save handler for the buzzer volume. It scales the slider position back to a volume, stores it in
 * the unit's buzzer settings and sends them to the unit's Bluetooth address through the packet
 * manager.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

import dk.telsazo.library.model.settings.BuzzerSettings;
import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.manager.PacketManager;

final class BuzzerSaveListener implements View.OnClickListener {
    final BuzzerSettingsFragment fragment;
    final SeekBar bar;

    BuzzerSaveListener(BuzzerSettingsFragment fragment, SeekBar bar) {
        this.fragment = fragment;
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        Settings settings = new Settings();
        BuzzerSettings buzzerSettings = fragment.address.getUnit().getUnitSettings().getBuzzerSettings();
        // This is the inverse of the division by 10 in BuzzerSettingsFragment: slider progress 5
        // is saved as volume 50.
        buzzerSettings.setBuzzerVolume(bar.getProgress() * 10L);
        settings.setBuzzerSettings(buzzerSettings);
        PacketManager.getInstance( fragment.getActivity()).sendSettings( fragment.address.getUnit().getBluetoothAddress(), settings);
    }
}
