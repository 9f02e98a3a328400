/*
 * Calls navigateFromChild on the fragment it was built with, passing true and null as every Next
 * handler in this package does.
 */
package unnamed;

import android.view.View;

/**
 * Next handler for KeyboxFirstFragment. It opens MotorizedFragment.
 */
final class KeyboxFirstNextListener implements View.OnClickListener {
   final KeyboxFirstFragment owner;

   KeyboxFirstNextListener(KeyboxFirstFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.owner.navigateFromChild(new MotorizedFragment(), true, null);
   }
}
