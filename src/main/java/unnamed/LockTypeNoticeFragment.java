/*
 * Reuses the address layout during registration. It shows the bolt or presser message for the lock
 * type held by RegistrationManager, wires the next and back buttons, and posts IntValueAction(0)
 * and CodeAction(0).
 */
package unnamed;

import android.os.Bundle;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.CodeAction;
import dk.telsazo.action.IntValueAction;
import dk.telsazo.library.model.settings.LockType;
import dk.telsazo.manager.RegistrationManager;

public final class LockTypeNoticeFragment extends BaseFragment
{
  @Override
  public final void onActivityCreated(Bundle aBundle)
  {
    super.onActivityCreated(aBundle);
    TextView textView = (TextView)findView(R.id.text);
    LockType lockType = RegistrationManager.getInstance(getActivity()).getLockType();
    // Unlike AddressFragment, a missing lock type here gives the presser message, because
    // BOLT.equals(null) is false.
    textView.setText(LockType.BOLT.equals(lockType)?R.string.address_message_2_bolt:R.string.address_message_2_presser);
    findView(R.id.next_button).setOnClickListener(new ToSearchClickListener(this));
    findView(R.id.back_button).setOnClickListener(new NoticeBackClickListener(this));
    EventBus.getDefault().post(new IntValueAction(0));
    EventBus.getDefault().post(new CodeAction(0));
  }

  @Override
  protected final int getLayoutId()
  {
    return R.layout.fragment_address;
  }

  @Override
  public final int getContainerId()
  {
    return R.id.content;
  }
}
