/*
 * Handles the LockMenuFragment remove row: a click opens a ButtonSettingsFragment for the menu's
 * address. The row shows only when button settings exist.
 */
package unnamed;

import android.view.View;

final class OpenRemoveClickListener
  implements View.OnClickListener
{
  final LockMenuFragment fragment;


  OpenRemoveClickListener(LockMenuFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    ButtonSettingsFragment f = new ButtonSettingsFragment();
    f.setAddress(this.fragment.address);
    fragment.navigateFromChild(f, true, null);
  }
}
