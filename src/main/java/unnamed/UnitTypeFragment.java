/*
 * Unit type step, opened by BluetoothSearchFragment for a supported device, with next, skip and
 * back buttons. Next either opens a setup step or refreshes the unit, and skip either goes back or
 * opens NextStepFragment. IntValueAction(0) and CodeAction(0) are posted around the button wiring.
 */
package unnamed;

import android.os.Bundle;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.CodeAction;
import dk.telsazo.action.IntValueAction;
import dk.telsazo.library.model.Unit;
import dk.telsazo.manager.RegistrationManager;

public final class UnitTypeFragment extends BaseFragment {
   @Override
   protected final int getLayoutId() {
      // A KEYBOX_PRIVATE_BLE unit and a KEYBOX_MOTORIZED_V2 unit each get their own layout. Any
      // other type, or no unit, falls through to the default layout.
      if(RegistrationManager.getInstance(this.getContext()).getUnit() != null) {
         if(Unit.UnitType.KEYBOX_PRIVATE_BLE.equals(RegistrationManager.getInstance(this.getContext()).getUnit().getUnitType())) {
            return 2131361885;
         }

         if(Unit.UnitType.KEYBOX_MOTORIZED_V2.equals(RegistrationManager.getInstance(this.getContext()).getUnit().getUnitType())) {
            return 2131361889;
         }
      }

      return 2131361888;
   }

   @Override
   public final void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      EventBus.getDefault().post(new IntValueAction(0));
      this.findView(2131231298).setOnClickListener(new UnitTypeNextListener(this));
      this.findView(2131231078).setOnClickListener(new UnitTypeSkipListener(this));
      this.findView(2131230782).setOnClickListener(new UnitTypeBackListener(this));
      EventBus.getDefault().post(new CodeAction(0));
   }

   @Override
   public final int getContainerId() {
      return 2131230844;
   }
}
