/*
 * Handles the LockMenuFragment name row: a click opens a BuzzerSettingsFragment for the menu's
 * address, read at click time.
 */
package unnamed;

import android.view.View;

final class OpenBuzzerSettingsClickListener
  implements View.OnClickListener
{
  final LockMenuFragment fragment;

  OpenBuzzerSettingsClickListener(LockMenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    BuzzerSettingsFragment f = new BuzzerSettingsFragment();
    f.setAddress(this.fragment.address);
    this.fragment.navigateFromChild(f, true, null);
  }
}
