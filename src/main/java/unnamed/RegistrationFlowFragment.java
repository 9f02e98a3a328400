/*
 * Hosts the registration flow in a child container, starting at a QR scan screen. When a scanned
 * unit name comes back, a registered unit is saved in RegistrationManager and the next screen is
 * picked by unit type and version code. An unregistered unit produces an error message instead.
 * Other events open the device info or intro screens or end the flow, and popToFlowStart unwinds
 * the child screens.
 */
package unnamed;

import android.os.Bundle;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.DisconnectAction;
import dk.telsazo.action.IntValueAction;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.MessageEvent;
import dk.telsazo.event.registration.DeviceInfoEvent;
import dk.telsazo.event.registration.DoorUnitRegisteredEvent;
import dk.telsazo.event.registration.ShowIntroEvent;
import dk.telsazo.event.registration.UnitNameEvent;
import dk.telsazo.library.model.Unit.UnitType;
import dk.telsazo.manager.RegistrationManager;

public final class RegistrationFlowFragment extends BaseFragment implements BaseActivity.PairingScreen
{
  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    BaseActivity.setThemeBackground(getActivity().findViewById(R.id.background_image));
    // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so with a null name the whole child back
    // stack is cleared before the QR scan screen is shown.
    getChildFragmentManager().popBackStackImmediate(null, 1);
    replaceFragment(new QrScanFragment(), false, null);
    EventBus.getDefault().post(new IntValueAction(0));
  }

  public final void onEventMainThread(UnitNameEvent event) {
    // Posted before the registration check, so it runs for registered and unregistered units
    // alike.
    EventBus.getDefault().post(new ReloadAction());
    if (event.getUnit().hasUnitId()) {
      // The event's name is stored as the phone number. Examples of the choice below:
      // MOTORLOCK_V2_BLE at version 470 gets ReadyFragment, but at 400 gets
      // LockTypeNoticeFragment. KEYBOX_PRIVATE_BLE or KEYBOX_MOTORIZED_V2 at 465 or above gets
      // ConfirmFragment. PUBLIC or PUBLIC_MAX_POWER gets HelpFragment at any version.
      RegistrationManager.getInstance(getActivity()).setPhoneNumber(event.getName());
      RegistrationManager.getInstance(getActivity()).setUnit(event.getUnit());
      // Pick the setup screen matching the unit type and firmware version
      if (event.getUnit().getVersionCode() >= 465 && UnitType.MOTORLOCK_V2_BLE.equals(event.getUnit().getUnitType()))
        replaceFragment(new ReadyFragment(), false, null);
      else if (event.getUnit().getVersionCode() >= 465 && (UnitType.KEYBOX_PRIVATE_BLE.equals(event.getUnit().getUnitType()) || UnitType.KEYBOX_MOTORIZED_V2.equals(event.getUnit().getUnitType())))
        replaceFragment(new ConfirmFragment(), false, null);
      else if ((UnitType.PUBLIC.equals(event.getUnit().getUnitType())) || (UnitType.PUBLIC_MAX_POWER.equals(event.getUnit().getUnitType())))
        replaceFragment(new HelpFragment(), false, null);
      else
        replaceFragment(new LockTypeNoticeFragment(), false, null);
    }
    else {
      EventBus.getDefault().post(new MessageEvent(R.string.phone_number_not_registered));
    }
  }

  // The unit is registered: the flow ends (ActivitySignup takes the DisconnectAction).
  public final void onEventMainThread(DoorUnitRegisteredEvent event) {
    // Removes this sticky event so it is not replayed on a later registration with the bus.
    EventBus.getDefault().removeStickyEvent(event);
    EventBus.getDefault().post(new DisconnectAction());
  }

  public final void onEventMainThread(DeviceInfoEvent event) {
    showFragment(new DeviceInfoFragment());
  }

  public final void onEventMainThread(ShowIntroEvent event) {
    showFragment(new IntroFragment());
  }

  // Unwinds the back stack to the last lock type screen
  public final void popToFlowStart() {
    // Example: with the stack [A, LockTypeFragment, B, C] from bottom to top, it pops C, then B,
    // then stops at LockTypeFragment and shows it. With [A, B] it empties the stack and shows A.
    // An empty stack does nothing.
    if (!this.backStack.empty()) {
      BaseFragment f = this.backStack.pop();
      while ((!(f instanceof LockTypeFragment)) && (!this.backStack.empty()))
        f = this.backStack.pop();
      replaceFragment(f, false, null);
    }
  }

  @Override
  protected final int getLayoutId()
  {
    return R.layout.fragment_flow;
  }

  @Override
  public final int getContainerId()
  {
    return R.id.content;
  }

}
