/*
 * Lets the user pick a unit's transmit signal strength from its list of LE values on a segmented
 * seek bar. The stored default strength sets the starting position. SignalSeekBarListener enables
 * next only after a change, and SaveSignalClickListener sends the chosen value. A SettingsHolder
 * event copies the saved strengths onto the unit, refreshes data, records the lock type and moves
 * on to AddressFragment.
 */
package unnamed;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.FlagAction;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.settings.LockType;
import dk.telsazo.manager.RegistrationManager;
import dk.telsazo.ui.components.SegmentedPillDrawable;

public final class TxSignalFragment extends BaseFragment implements BaseActivity.UnitSettingsScreen
{
  Address address;
  int selectedIndex;
  View nextButton;

  public final void setAddress(Address a)
  {
    this.address = a;
  }

  @Override
  public final void onActivityCreated(Bundle aBundle)
  {
    super.onActivityCreated(aBundle);
    SeekBar controlView = (SeekBar)findView(R.id.control_view);
    int selectionsLength = this.address.getUnit().getTxSignalStrengthConfig().getLeValues().size();
    Long defaultStrength = this.address.getUnit().getUnitSettings().getTxSignalStrength().getDefaultStrength();
    // With no stored default, the bar starts at position 0. A stored value that is not in the list
    // gives -1 from indexOf.
    if (defaultStrength == null)
      this.selectedIndex = 0;
    else {
      this.selectedIndex = this.address.getUnit().getTxSignalStrengthConfig().getLeValues().indexOf(defaultStrength);
    }

    // Draws one segment per LE value in a fixed colour.
    SegmentedPillDrawable drawable = new SegmentedPillDrawable(selectionsLength, Color.parseColor("#006B95"));
    // setBackground needs API 16; older devices use the deprecated setBackgroundDrawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
      controlView.setBackground(drawable);
    else {
      controlView.setBackgroundDrawable(drawable);
    }
    // Positions run from 0 to size minus 1, so progress indexes the LE values list directly; for
    // example, 5 values give a max of 4.
    controlView.setMax(selectionsLength - 1);
    controlView.setProgress(this.selectedIndex);
    controlView.setOnSeekBarChangeListener(new SignalSeekBarListener(this));
    this.nextButton = findView(R.id.next_button);
    this.nextButton.setEnabled(false);
    this.nextButton.setOnClickListener(new SaveSignalClickListener(this, controlView));
  }

  public final void onEvent(SettingsHolder event) {
    EventBus.getDefault().post(new ReloadAction());
    EventBus.getDefault().post(new FlagAction());

    // A unit without lock settings is recorded as BOLT, the same default AddressFragment uses.
    RegistrationManager.getInstance(getActivity()).setLockType(this.address.getUnit().getUnitSettings().getLockSettings() == null?LockType.BOLT:this.address.getUnit().getUnitSettings().getLockSettings().getLockType());
    this.address.getUnit().getUnitSettings().getTxSignalStrength().setDefaultStrength(event.getSettings().getTxSignalStrength().getDefaultStrength());
    this.address.getUnit().getUnitSettings().getTxSignalStrength().setMaxStrength(event.getSettings().getTxSignalStrength().getMaxStrength());

    AddressFragment f = new AddressFragment();
    f.setAddress(this.address);
    navigateFromChild(f, false, null);
  }

  @Override
  protected final int getLayoutId()
  {
    return R.layout.fragment_tx_signal_strength;
  }

  @Override
  public final int getContainerId()
  {
    return 0;
  }

}
