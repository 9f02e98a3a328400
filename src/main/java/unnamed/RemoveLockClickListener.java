/*
 * Handles the LockDetailFragment remove button: a click only asks PacketManager to load settings
 * for the address's unit.
 */
package unnamed;

import android.view.View;

import dk.telsazo.manager.PacketManager;

final class RemoveLockClickListener
  implements View.OnClickListener
{
  final LockDetailFragment fragment;

  RemoveLockClickListener(LockDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    PacketManager.getInstance(this.fragment.getActivity()).loadSettings(this.fragment.address.getUnit());

  }
}
