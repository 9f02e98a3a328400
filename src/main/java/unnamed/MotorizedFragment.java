/*
 * Motorized lock step whose next button leads to BluetoothSearchFragment and whose back button
 * uses BaseActivity's back handling.
 */
package unnamed;

import android.os.Bundle;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.CodeAction;
import dk.telsazo.action.IntValueAction;
import dk.telsazo.library.model.Unit;
import dk.telsazo.manager.RegistrationManager;

public final class MotorizedFragment extends BaseFragment {
   @Override
   protected final int getLayoutId() {
      // The layout depends on whether the unit already held is a KEYBOX_MOTORIZED_V2. With no
      // unit, the other layout is used.
      return RegistrationManager.getInstance(this.getActivity()).getUnit() != null && Unit.UnitType.KEYBOX_MOTORIZED_V2.equals(RegistrationManager.getInstance(this.getActivity()).getUnit().getUnitType())?2131361891:2131361890;
   }

   @Override
   public final void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      // Both a CodeAction(0) and an IntValueAction(0) are posted, the code action before the
      // buttons are wired and the value action after.
      EventBus.getDefault().post(new CodeAction(0));
      this.findView(2131231077).setOnClickListener(new MotorizedNextListener(this));
      this.findView(2131230782).setOnClickListener(new MotorizedBackListener(this));
      EventBus.getDefault().post(new IntValueAction(0));
   }

   @Override
   public final int getContainerId() {
      return 2131230844;
   }
}
