/*
 * Next handler for MotorizedFragment. It opens BluetoothSearchFragment, the same search step that
 * HelpNextListener and ToSearchClickListener open.
 */
package unnamed;

import android.view.View;

final class MotorizedNextListener implements View.OnClickListener {
   final MotorizedFragment owner;

   MotorizedNextListener(MotorizedFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.owner.navigateFromChild(new BluetoothSearchFragment(), true, null);
   }
}
