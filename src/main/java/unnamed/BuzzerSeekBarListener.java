/*
 * Watches slider moves on the buzzer screen so that sending is enabled only while the position
 * differs from the starting level.
 */
package unnamed;

import android.widget.SeekBar;

final class BuzzerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BuzzerSettingsFragment fragment;

    BuzzerSeekBarListener(BuzzerSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes, such as the initial setProgress, are ignored. Moving back to the
        // starting level disables sending again.
        if (fromUser) {
            fragment.saveButton.setEnabled(progress != this.fragment.buzzerLevel);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
