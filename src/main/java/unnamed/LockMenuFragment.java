/*
 * Settings menu for one unit: each row opens a settings screen for the same address, and a row is
 * shown only when the matching part of the unit settings exists. setAddress must come before
 * onActivityCreated, which reads the address's unit settings and short name. Each row's listener
 * holds this fragment and reads its address at click time, not when it is built.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.CodeAction;
import dk.telsazo.library.model.Address;

public final class LockMenuFragment extends BaseFragment
{
  Address address;
  private TextView lockSettingRow;
  private TextView lockTypeRow;
  private TextView nameRow;
  private TextView removeRow;
  private TextView titleView;
  private TextView txPowerRow;

  public final void setAddress(Address a)
  {
    this.address = a;
  }

  @Override
  public final void onActivityCreated(Bundle aBundle)
  {
    super.onActivityCreated(aBundle);
    EventBus.getDefault().post(new CodeAction(0));
    this.titleView = ((TextView)findView(R.id.title));
    this.txPowerRow = ((TextView)findView(R.id.tx_power_row));
    this.lockSettingRow = ((TextView)findView(R.id.lock_setting_row));
    this.lockTypeRow = ((TextView)findView(R.id.lock_type_row));
    this.nameRow = ((TextView)findView(R.id.name_row));
    this.removeRow = ((TextView)findView(R.id.remove_row));

    // The lock setting and lock type rows both depend on lock settings, the name row on buzzer
    // settings, and the remove row on button settings. The tx power row keeps whatever visibility
    // the layout gives it. Hidden rows use GONE, so they take no space.
    lockSettingRow.setVisibility(address.getUnit().getUnitSettings().getLockSettings() != null?View.VISIBLE:View.GONE);
    lockTypeRow.setVisibility(address.getUnit().getUnitSettings().getLockSettings() != null?View.VISIBLE:View.GONE);
    nameRow.setVisibility(address.getUnit().getUnitSettings().getBuzzerSettings() != null?View.VISIBLE:View.GONE);
    removeRow.setVisibility(address.getUnit().getUnitSettings().getButtonSettings() != null?View.VISIBLE:View.GONE);

    this.titleView.setText(this.address.getShortName());

    //Listener
    this.txPowerRow.setOnClickListener(new OpenTxPowerClickListener(this));
    this.lockSettingRow.setOnClickListener(new OpenLockDirectionClickListener(this));
    this.lockTypeRow.setOnClickListener(new OpenLockSelectClickListener(this));
    this.nameRow.setOnClickListener(new OpenBuzzerSettingsClickListener(this));
    this.removeRow.setOnClickListener(new OpenRemoveClickListener(this));

  }

  @Override
  protected final int getLayoutId()
  {
    return R.layout.fragment_settings_menu;
  }

  @Override
  public final int getContainerId()
  {
    return 0;
  }

}
