/*
 * Shows the step after lock or signal settings are saved: a message picked by lock type, plus next
 * and back buttons. setAddress must be called before the activity is created, because
 * onActivityCreated reads the unit's lock settings. Next hands the same address to a new
 * PairingFragment, and back defers to the host activity.
 */
package unnamed;

import android.os.Bundle;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.CodeAction;
import dk.telsazo.action.IntValueAction;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.settings.LockSettings;
import dk.telsazo.library.model.settings.LockType;

public final class AddressFragment extends BaseFragment
{
  Address address;

  public final void setAddress(Address address) {
    this.address = address;
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    TextView textView = (TextView)findView(R.id.text);
    LockSettings lockSettings = this.address.getUnit().getUnitSettings().getLockSettings();
    // Missing lock settings count as BOLT, so a unit without them gets the bolt message. Only a
    // lock type other than BOLT picks the presser text.
    textView.setText(LockType.BOLT.equals(lockSettings != null? lockSettings.getLockType():LockType.BOLT)?R.string.address_message_2_bolt:R.string.address_message_2_presser);

    findView(R.id.next_button).setOnClickListener(new OpenPairingClickListener(this));
    findView(R.id.back_button).setOnClickListener(new BackPressedClickListener(this));
    EventBus.getDefault().post(new IntValueAction(0));
    EventBus.getDefault().post(new CodeAction(0));
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_address;
  }

  @Override
  public final int getContainerId() {
    return R.id.content;
  }

}
