/*
 * Handles the LockMenuFragment lock type row: a click opens a LockSelectFragment, which needs the
 * address's lock settings, for the menu's address.
 */
package unnamed;

import android.view.View;

final class OpenLockSelectClickListener
  implements View.OnClickListener
{
  final LockMenuFragment fragment;

  OpenLockSelectClickListener(LockMenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    LockSelectFragment f = new LockSelectFragment();
    f.setAddress(this.fragment.address);
    this.fragment.navigateFromChild(f, true, null);
  }
}
