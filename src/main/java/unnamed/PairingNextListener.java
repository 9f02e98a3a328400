/*
 * Next handler for PairingFragment2, which opens PairingStepFragment through the owner's
 * navigateFromChild with true and null.
 */
package unnamed;

import android.view.View;

final class PairingNextListener implements View.OnClickListener {
   final PairingFragment2 owner;

   PairingNextListener(PairingFragment2 fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.owner.navigateFromChild(new PairingStepFragment(), true, null);
   }
}
