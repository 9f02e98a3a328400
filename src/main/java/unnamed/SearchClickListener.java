/*
 * Starts a Bluetooth search from the search button of BluetoothSearchFragment. It chooses between
 * a registration for a unit already held and a fresh scan.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.UnitModeAction;
import dk.telsazo.event.registration.StartScanEvent;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.manager.RegistrationManager;
import dk.telsazo.ui.components.AnimationView;

final class SearchClickListener implements View.OnClickListener {
   final BluetoothSearchFragment owner;

   SearchClickListener(BluetoothSearchFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      // While the fragment's searching flag is set, a click does nothing.
      if(!this.owner.searching) {
         // The button stays disabled until an IO error or scan failure event in the fragment
         // enables it again.
         this.owner.searchButton.setEnabled(false);
         BluetoothHelper.runWhenEnabled((Context)this.owner.getActivity(), (Runnable)null);
         if(RegistrationManager.getInstance(this.owner.getActivity()).getUnit() != null) {
            // With a unit already held, registration starts with a null device info.
            RegistrationManager.getInstance(this.owner.getActivity()).startRegistration((BluetoothDeviceInfo)null);
         } else {
            EventBus.getDefault().post(new StartScanEvent());
            // The LE unit mode is posted sticky, so subscribers that register later still receive
            // it.
            EventBus.getDefault().postSticky(new UnitModeAction(BluetoothUnitMode.LE));
         }

         this.owner.animationView.setState(AnimationView.State.SEARCHING_UNDETERMINATE);
      }

   }
}
