/*
 * Handles the TxSignalFragment next button: it maps the seek bar position to a strength from the
 * unit's LE values list and sends that value as both the default and the max strength.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.library.model.settings.TxSignalStrength;
import dk.telsazo.manager.PacketManager;

final class SaveSignalClickListener
  implements View.OnClickListener
{
  final TxSignalFragment fragment;
  final SeekBar controlView;

  SaveSignalClickListener(TxSignalFragment fragment, SeekBar controlView)
  {
    this.fragment = fragment;
    this.controlView = controlView;
  }

  @Override
  public final void onClick(View v) {
    // Progress indexes the same list whose size set the seek bar's max. For example, with three LE
    // values, progress 1 picks the second value.
    Long strength = this.fragment.address.getUnit().getTxSignalStrengthConfig().getLeValues().get(controlView.getProgress());
    Settings s = new Settings();
    TxSignalStrength tss = this.fragment.address.getUnit().getUnitSettings().getTxSignalStrength();
    tss.setDefaultStrength(strength);
    tss.setMaxStrength(strength);
    s.setTxSignalStrength(tss);
    PacketManager.getInstance(this.fragment.getActivity()).sendSettings(this.fragment.address.getUnit().getBluetoothAddress(), s);
  }
}
