/*
 * Skip handler for UnitTypeFragment, whose route depends on RegistrationManager.nextAttempt().
 */
package unnamed;

import android.view.View;

import dk.telsazo.manager.RegistrationManager;

final class UnitTypeSkipListener implements View.OnClickListener {
   final UnitTypeFragment owner;

   UnitTypeSkipListener(UnitTypeFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      // True goes back through BaseActivity. False opens NextStepFragment with the same false flag
      // that BluetoothSearchFragment passes for UnitTypeFragment.
      if(RegistrationManager.getInstance(this.owner.getActivity()).nextAttempt()) {
         ((BaseActivity)this.owner.getActivity()).onBackPressed();
      } else {
         this.owner.navigateFromChild(new NextStepFragment(), false, null);
      }
   }
}
