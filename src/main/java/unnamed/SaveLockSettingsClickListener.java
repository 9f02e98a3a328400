/*
 * Handles the LockSelectFragment next button: it writes the selected lock type into the unit's
 * lock settings, wraps them in a new Settings and sends it to the unit's Bluetooth address. Lock
 * settings must be non-null.
 */
package unnamed;

import android.view.View;

import dk.telsazo.library.model.settings.LockSettings;
import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.manager.PacketManager;

final class SaveLockSettingsClickListener
  implements View.OnClickListener
{
  final LockSelectFragment fragment;

  SaveLockSettingsClickListener(LockSelectFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    Settings settings = new Settings();
    LockSettings lockSettings = this.fragment.address.getUnit().getUnitSettings().getLockSettings();
    lockSettings.setLockType(this.fragment.selectedLockType);
    settings.setLockSettings(lockSettings);
    PacketManager.getInstance(this.fragment.getActivity()).sendSettings(this.fragment.address.getUnit().getBluetoothAddress(), settings);

  }
}
