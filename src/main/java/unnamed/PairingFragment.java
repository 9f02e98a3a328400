/*
 * Pairing screen: the search button starts pairing the address's unit through
 * StartSearchClickListener, and the animation shows either searching or idle. Results arrive as
 * EventBus events on the main thread. Device details lead on to ConfirmationFragment, an I/O error
 * resets the screen for another try, and device info opens DeviceInfoFragment. setAddress must be
 * called before a search starts.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.CodeAction;
import dk.telsazo.event.registration.DeviceDetailsEvent;
import dk.telsazo.event.registration.DeviceInfoEvent;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.Address;
import dk.telsazo.ui.components.AnimationView;

public final class PairingFragment extends BaseFragment implements BaseActivity.PairingScreen
{
  AnimationView animation;
  View searchButton;
  Address address;
  /**
   * StartSearchClickListener reads this flag to ignore taps, and onActivityCreated reads it to
   * pick the starting animation state.
   */
  boolean searching = false;

  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    animation = (AnimationView) findView(R.id.pairing_image_container);
    BluetoothHelper.runWhenEnabled((Context) getActivity(), (Runnable) null);
    searchButton = findView(2131231025);
    searchButton.setEnabled(true);
    searchButton.setOnClickListener(new StartSearchClickListener(this));
    if(searching){
        animation.setState(AnimationView.State.SEARCHING_UNDETERMINATE);
    }else{
        animation.setState(AnimationView.State.NONE);
    }
    findView(R.id.back_button).setOnClickListener(new CancelPairingClickListener(this));
    EventBus.getDefault().post(new CodeAction(8));
  }

  public final void onEventMainThread(DeviceDetailsEvent event) {
    // Clearing the sticky event keeps it from being delivered again to a later subscriber.
    EventBus.getDefault().removeStickyEvent(DeviceDetailsEvent.class);
    navigateFromChild(new ConfirmationFragment(), false, null);
  }

  public final void onEventMainThread(WrappedIOException wrappedIOException) {
    // Pairing failed: the idle animation comes back, and the search button, disabled when the
    // search began, is enabled again.
    animation.setState(AnimationView.State.NONE);
    searchButton.setEnabled(true);
  }

  public final void onEventMainThread(DeviceInfoEvent event) {
    showFragment(new DeviceInfoFragment());
  }

  public final void setAddress(Address a)
  {
    this.address = a;
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_pairing;
  }

  @Override
  public final int getContainerId() {
    return R.id.content;
  }

}
