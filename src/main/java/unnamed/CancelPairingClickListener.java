/*
 * Handles the PairingFragment back button: a click calls the host activity's onBackPressed and
 * needs the fragment to still be attached.
 */
package unnamed;

import android.view.View;

final class CancelPairingClickListener
  implements View.OnClickListener
{
  final PairingFragment fragment;

  CancelPairingClickListener(PairingFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    this.fragment.getActivity().onBackPressed();
  }
}
