/*
 * Runs the Bluetooth search step of registration. A button starts the search, an AnimationView
 * shows its state, and EventBus events on the main thread decide where the flow goes.
 * SearchClickListener and AnimationEndListener read and write the package-visible fields directly.
 * A DeviceDetailsEvent either opens UnitTypeFragment or hands the device to RegistrationManager
 * for a unit refresh. IO errors and failed scans return the screen to idle, and a DeviceInfoEvent
 * opens DeviceInfoFragment.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.CodeAction;
import dk.telsazo.event.registration.DeviceDetailsEvent;
import dk.telsazo.event.registration.DeviceInfoEvent;
import dk.telsazo.event.registration.ScanFailedEvent;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.Unit;
import dk.telsazo.manager.RegistrationManager;
import dk.telsazo.ui.components.AnimationView;

public final class BluetoothSearchFragment extends BaseFragment implements BaseActivity.ScanPage {
   AnimationView animationView;
   View searchButton;
   /**
    * When true at creation, the animation restarts in the searching state, and SearchClickListener
    * ignores clicks on the search button.
    */
   boolean searching = false;
   /**
    * Guards the firmware prompt in AnimationEndListener so that it opens at most once after each
    * onActivityCreated.
    */
   boolean dfuPromptShown = false;

   @Override
   public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
      Animation animation;
      (animation = AnimationUtils.loadAnimation(this.getActivity(), nextAnim)).setAnimationListener(new AnimationEndListener(this));
      return animation;
   }

   @Override
   protected final int getLayoutId() {
      // A KEYBOX_MOTORIZED_V2 unit gets its own layout, and any other unit type, or no unit yet,
      // gets the other one.
      return RegistrationManager.getInstance(this.getActivity()).getUnit() != null && Unit.UnitType.KEYBOX_MOTORIZED_V2.equals(RegistrationManager.getInstance(this.getActivity()).getUnit().getUnitType())?2131361896:2131361897;
   }

   @Override
   public final void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      this.dfuPromptShown = false;
      this.animationView = (AnimationView)this.findView(2131230774);
      BluetoothHelper.runWhenEnabled((Context)this.getActivity(), (Runnable)null);
      this.searchButton = this.findView(2131231025);
      // The button is enabled each time the view is built. SearchClickListener disables it, and
      // the IO error and scan failure handlers enable it again.
      this.searchButton.setEnabled(true);
      this.searchButton.setOnClickListener(new SearchClickListener(this));
      if(this.searching) {
         this.animationView.setState(AnimationView.State.SEARCHING_UNDETERMINATE);
      } else {
         this.animationView.setState(AnimationView.State.NONE, false);
      }

      this.findView(2131230782).setOnClickListener(new SearchBackListener(this));
      BaseActivity.setDefaultBackground(this.getView());
      EventBus.getDefault().post(new CodeAction(8));
   }

   public final void onEventMainThread(DeviceDetailsEvent event) {
      // Removing the sticky copy keeps a subscriber that registers later from receiving these same
      // details again.
      EventBus.getDefault().removeStickyEvent(DeviceDetailsEvent.class);
      Unit unit = event.getDevice().getUnit();
      // A device without its own unit falls back to the unit RegistrationManager already holds.
      if(unit == null) {
         unit = RegistrationManager.getInstance(this.getActivity()).getUnit();
      }

      // Version 465 or later with a supported unit continues to the unit type step
      if(event.getDetails().getSoftwareVersionCode() >= 465 && unit != null && (RegistrationManager.getInstance(this.getActivity()).isMotorlock52(unit) || Unit.UnitType.KEYBOX_PRIVATE_BLE.equals(unit.getUnitType()) || Unit.UnitType.KEYBOX_MOTORIZED_V2.equals(unit.getUnitType()))) {
         RegistrationManager.getInstance(this.getActivity()).setDevice(event.getDevice());
         this.navigateFromChild(new UnitTypeFragment(), false, null);
      } else {
         // Otherwise the device is stored and the unit refreshed, and this fragment does not
         // navigate itself.
         RegistrationManager.getInstance(this.getActivity()).setDevice(event.getDevice());
         RegistrationManager.getInstance(this.getActivity()).refreshUnit();
      }

   }

   public final void onEventMainThread(WrappedIOException exception) {
      this.animationView.setState(AnimationView.State.NONE);
      this.searchButton.setEnabled(true);
   }

   public final void onEventMainThread(ScanFailedEvent event) {
      // A search that found no lock, or found Bluetooth off, resets the screen as an IO error does.
      this.animationView.setState(AnimationView.State.NONE);
      this.searchButton.setEnabled(true);
   }

   public final void onEventMainThread(DeviceInfoEvent event) {
      this.navigateFromChild(new DeviceInfoFragment(), true, null);
   }

   @Override
   public final boolean popBackStack() {
      // The manager's running task is cancelled before the fragment is popped.
      RegistrationManager.getInstance(this.getActivity()).cancelTask();
      return super.popBackStack();
   }

   @Override
   public final int getContainerId() {
      return 2131230844;
   }
}
