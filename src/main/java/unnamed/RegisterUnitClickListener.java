package unnamed;

import android.view.View;

import dk.telsazo.manager.RegistrationManager;

/**
 * Next button of the bolt and latch setup steps: registers the configured unit, as
 * UnitTypeNextListener does for the other unit types.
 */
final class RegisterUnitClickListener implements View.OnClickListener {
   final BaseFragment owner;

   RegisterUnitClickListener(BaseFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      // Disabled first, so repeated taps do not request another registration.
      view.setEnabled(false);
      RegistrationManager.getInstance(this.owner.getActivity()).refreshUnit();
   }
}
