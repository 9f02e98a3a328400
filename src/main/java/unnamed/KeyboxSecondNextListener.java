/*
 * Next handler for KeyboxSecondFragment, which leads on to KeyboxFirstFragment, which in turn
 * leads to MotorizedFragment.
 */
package unnamed;

import android.view.View;

final class KeyboxSecondNextListener implements View.OnClickListener {
   final KeyboxSecondFragment owner;

   KeyboxSecondNextListener(KeyboxSecondFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.owner.navigateFromChild(new KeyboxFirstFragment(), true, null);
   }
}
