/*
 * Handles the latch option of LockTypeFragment, storing LockType.LATCH in RegistrationManager.
 */
package unnamed;

import android.view.View;

import dk.telsazo.library.model.settings.LockType;
import dk.telsazo.manager.RegistrationManager;

final class LatchLockListener implements View.OnClickListener {
   final LockTypeFragment owner;

   LatchLockListener(LockTypeFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      // Navigation is requested before the lock type is stored, the reverse of the order in
      // BoltLockListener.
      this.owner.navigateFromChild(new LockTypeNoticeFragment(), true, null);
      RegistrationManager.getInstance(this.owner.getActivity()).setLockType(LockType.LATCH);
   }
}
