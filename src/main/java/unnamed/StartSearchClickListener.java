/*
 * Handles the PairingFragment search button: unless searching is set, it disables the button
 * against repeat taps, asks PacketManager to pair the unit and shows the searching animation.
 */
package unnamed;

import android.view.View;

import dk.telsazo.manager.PacketManager;
import dk.telsazo.ui.components.AnimationView;

final class StartSearchClickListener
  implements View.OnClickListener
{
  final PairingFragment fragment;

  StartSearchClickListener(PairingFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    if(fragment.searching)
      return;
    fragment.searchButton.setEnabled(false);
    PacketManager.getInstance(fragment.getActivity()).pairUnit(fragment.address.getUnit(), fragment.getActivity());
    fragment.animation.setState(AnimationView.State.SEARCHING_UNDETERMINATE);
  }
}
