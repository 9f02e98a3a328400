/*
 * Listens to the transition animation of BluetoothSearchFragment and, when it ends, opens the
 * firmware update prompt if the unit held by RegistrationManager reports an update. The fragment's
 * dfuPromptShown flag limits this to one prompt per onActivityCreated.
 */
package unnamed;

import android.content.Intent;
import android.view.animation.Animation;

import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.Unit;
import dk.telsazo.manager.RegistrationManager;
import dk.telsazo.ui.activity.dfu.ActivityMenuDFUPrompt;

final class AnimationEndListener implements Animation.AnimationListener {
   final BluetoothSearchFragment owner;

   AnimationEndListener(BluetoothSearchFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      // Detaching the listener first keeps later end callbacks of the same Animation from reaching
      // this check.
      animation.setAnimationListener(null);
      Unit unit;
      if((unit = RegistrationManager.getInstance(this.owner.getActivity()).getUnit()) != null && unit.isFirmwareUpdateAvailable() && !this.owner.dfuPromptShown) {
         this.owner.dfuPromptShown = true;
         Intent intent = new Intent(this.owner.getActivity(), ActivityMenuDFUPrompt.class);
         Address address = new Address();
         address.setUnit(unit);
         // The prompt gets the unit wrapped in a new Address under EXTRA_ADDRESS.
         intent.putExtra("EXTRA_ADDRESS", address);
         this.owner.startActivity(intent);
      }

   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }
}
