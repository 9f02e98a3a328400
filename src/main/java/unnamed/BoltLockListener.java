/*
 * Handles the bolt option of LockTypeFragment. It stores LockType.BOLT in RegistrationManager
 * first and then opens LockTypeNoticeFragment.
 */
package unnamed;

import android.view.View;

import dk.telsazo.library.model.settings.LockType;
import dk.telsazo.manager.RegistrationManager;

final class BoltLockListener implements View.OnClickListener {
   final LockTypeFragment owner;

   BoltLockListener(LockTypeFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      RegistrationManager.getInstance(this.owner.getActivity()).setLockType(LockType.BOLT);
      this.owner.navigateFromChild(new LockTypeNoticeFragment(), true, null);
   }
}
