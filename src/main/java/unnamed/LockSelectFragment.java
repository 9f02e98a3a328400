/*
 * Lets the user switch a unit between bolt and latch lock types. The stored type is read once into
 * savedLockType. Each tap updates selectedLockType and the highlight, and next stays enabled only
 * while the selection differs from the stored type. SaveLockSettingsClickListener sends the
 * choice. A SettingsHolder event refreshes data, records the lock type and moves on to
 * AddressFragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.KeysRefreshEvent;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.settings.LockType;
import dk.telsazo.manager.RegistrationManager;

public final class LockSelectFragment extends BaseFragment implements BaseActivity.UnitSettingsScreen
{
  private View latchView;
  Address address;
  private ImageView latchImage;
  LockType selectedLockType;
  private View nextButton;
  private LockType savedLockType;
  private ImageView boltImage;
  private View boltView;

  public final void setAddress(Address a)
  {
    this.address = a;
  }

  @Override
  public final void onActivityCreated(Bundle aBundle)
  {
    super.onActivityCreated(aBundle);
    latchView = findView(R.id.latch_lock_image_container);
    boltView = findView(R.id.bolt_lock_image_container);
    latchImage = ((ImageView)findView(R.id.latch_image));
    boltImage = ((ImageView)findView(R.id.bolt_image));
    LockSelectClickListener listener = new LockSelectClickListener(this);
    boltView.setOnClickListener(listener);
    latchView.setOnClickListener(listener);

    // Lock settings must be non-null; the menu row that opens this screen is shown only when they
    // exist. A type other than BOLT or LATCH highlights neither container.
    selectedLockType = address.getUnit().getUnitSettings().getLockSettings().getLockType();
    savedLockType = selectedLockType;
    if (LockType.BOLT.equals(selectedLockType))
      setGreyBackground(boltView);
    else if (LockType.LATCH.equals(selectedLockType))
      setGreyBackground(latchView);

    nextButton = findView(R.id.next_button);
    // Next is disabled at the start because nothing has changed yet. On first creation the
    // setGreyBackground call above skipped the button while it was still null.
    nextButton.setEnabled(false);
    this.nextButton.setOnClickListener(new SaveLockSettingsClickListener(this));
  }

  /**
   * Compares enums by identity. For example, with BOLT saved, tapping latch enables next, and
   * tapping bolt again disables it.
   */
  private void updateNextButton(LockType type) {
    if (nextButton != null)
      nextButton.setEnabled(type != savedLockType);
  }

  void setGreyBackground(View v) {
    if (v == boltView) {
      boltView.setBackgroundResource(R.drawable.light_grey_rounded);
      boltImage.setVisibility(View.VISIBLE);
      latchView.setBackgroundResource(R.drawable.white_rounded);
      latchImage.setVisibility(View.GONE);
      selectedLockType = LockType.BOLT;
    } else if (v == latchView) {
      latchView.setBackgroundResource(R.drawable.light_grey_rounded);
      latchImage.setVisibility(View.VISIBLE);
      boltView.setBackgroundResource(R.drawable.white_rounded);
      boltImage.setVisibility(View.GONE);
      selectedLockType = LockType.LATCH;
    }
    updateNextButton(selectedLockType);
  }

  /**
   * Reads the lock type back from the unit settings, which SaveLockSettingsClickListener set to
   * the selection before sending.
   */
  public final void onEvent(SettingsHolder event) {
    EventBus.getDefault().post(new ReloadAction());
    EventBus.getDefault().post(new KeysRefreshEvent());
    RegistrationManager.getInstance(getActivity()).setLockType(address.getUnit().getUnitSettings().getLockSettings().getLockType());
    AddressFragment f = new AddressFragment();
    f.setAddress(address);
    navigateFromChild(f, false, null);
  }

  @Override
  protected final int getLayoutId()
  {
    return R.layout.fragment_lock_selection;
  }

  @Override
  public final int getContainerId()
  {
    return 0;
  }

}
