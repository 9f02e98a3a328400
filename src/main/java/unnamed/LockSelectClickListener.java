/*
 * One instance is shared by the bolt and latch containers. It passes the clicked view to
 * setGreyBackground, which picks the lock type by view identity.
 */
package unnamed;

import android.view.View;

final class LockSelectClickListener
  implements View.OnClickListener
{
  final LockSelectFragment fragment;

  LockSelectClickListener(LockSelectFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    this.fragment.setGreyBackground(v);
  }
}
