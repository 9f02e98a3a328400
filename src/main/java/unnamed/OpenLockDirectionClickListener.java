/*
 * Handles the LockMenuFragment lock setting row: a click opens a LockDirectionFragment for the
 * menu's address, read at click time.
 */
package unnamed;

import android.view.View;

final class OpenLockDirectionClickListener
  implements View.OnClickListener
{
  final LockMenuFragment fragment;

  OpenLockDirectionClickListener(LockMenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    LockDirectionFragment f = new LockDirectionFragment();
    f.setAddress(this.fragment.address);
    this.fragment.navigateFromChild(f, true, null);
  }
}
