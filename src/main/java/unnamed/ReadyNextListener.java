/*
 * Chooses the step that follows ReadyFragment from the unit RegistrationManager holds.
 */
package unnamed;

import android.view.View;

import dk.telsazo.manager.RegistrationManager;

final class ReadyNextListener implements View.OnClickListener {
   final ReadyFragment owner;

   ReadyNextListener(ReadyFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      // Only a held unit for which isCurrentMotorlock52 is true leads to LockTypeFragment. With no
      // unit, or any other unit, the flow goes straight to LockTypeNoticeFragment.
      if(RegistrationManager.getInstance(this.owner.getActivity()).getUnit() != null && RegistrationManager.getInstance(this.owner.getActivity()).isCurrentMotorlock52()) {
         this.owner.navigateFromChild(new LockTypeFragment(), true, null);
      } else {
         this.owner.navigateFromChild(new LockTypeNoticeFragment(), true, null);
      }

   }
}
