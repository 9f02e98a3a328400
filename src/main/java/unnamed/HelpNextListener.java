/*
 * Next handler for HelpFragment, which goes straight to BluetoothSearchFragment through
 * navigateFromChild.
 */
package unnamed;

import android.view.View;

final class HelpNextListener implements View.OnClickListener {
   final HelpFragment owner;

   HelpNextListener(HelpFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.owner.navigateFromChild(new BluetoothSearchFragment(), true, null);
   }
}
