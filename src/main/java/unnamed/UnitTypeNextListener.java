/*
 * Next handler for UnitTypeFragment. It routes a MOTORLOCK_V2_BLE unit to the setup step for its
 * stored lock type and asks for a unit refresh for any other unit.
 */
package unnamed;

import android.view.View;

import dk.telsazo.library.model.Unit;
import dk.telsazo.library.model.settings.LockType;
import dk.telsazo.manager.RegistrationManager;

final class UnitTypeNextListener implements View.OnClickListener {
   final UnitTypeFragment owner;

   UnitTypeNextListener(UnitTypeFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      if(RegistrationManager.getInstance(this.owner.getActivity()).getUnit() != null && RegistrationManager.getInstance(this.owner.getActivity()).getUnit().getUnitType().equals(Unit.UnitType.MOTORLOCK_V2_BLE)) {
         // BOLT opens BoltSetupFragment. Any other stored lock type, null included, opens
         // LatchSetupFragment.
         if(LockType.BOLT.equals(RegistrationManager.getInstance(this.owner.getActivity()).getLockType())) {
            this.owner.navigateFromChild(new BoltSetupFragment(), true, null);
         } else {
            this.owner.navigateFromChild(new LatchSetupFragment(), true, null);
         }
      } else {
         // The button is disabled before the refresh is requested, so further clicks are ignored
         // until something enables it again.
         view.setEnabled(false);
         RegistrationManager.getInstance(this.owner.getActivity()).refreshUnit();
      }
   }
}
