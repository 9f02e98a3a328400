/*
 * Handles the AddressFragment next button: it builds a PairingFragment for the same address and
 * passes false as navigateFromChild's second argument.
 */
package unnamed;

import android.view.View;

final class OpenPairingClickListener
  implements View.OnClickListener
{
  final AddressFragment fragment;

  OpenPairingClickListener(AddressFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    PairingFragment f = new PairingFragment();
    f.setAddress(this.fragment.address);
    this.fragment.navigateFromChild(f, false, null);
  }
}
