/*
 * Click handler for LockTypeNoticeFragment, which opens BluetoothSearchFragment to search for the
 * lock over Bluetooth.
 */
package unnamed;

import android.view.View;

final class ToSearchClickListener implements View.OnClickListener {
   final LockTypeNoticeFragment owner;

   ToSearchClickListener(LockTypeNoticeFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.owner.navigateFromChild(new BluetoothSearchFragment(), true, null);
   }
}
