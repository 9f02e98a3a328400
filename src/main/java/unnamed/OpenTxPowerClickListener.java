/*
 * Handles the LockMenuFragment tx power row: a click opens a TxSignalFragment for the menu's
 * address, and that screen reads the unit's signal strength config.
 */
package unnamed;

import android.view.View;

final class OpenTxPowerClickListener
  implements View.OnClickListener
{
  final LockMenuFragment fragment;

  OpenTxPowerClickListener(LockMenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    TxSignalFragment f = new TxSignalFragment();
    f.setAddress(this.fragment.address);
    this.fragment.navigateFromChild(f, true, null);
  }
}
