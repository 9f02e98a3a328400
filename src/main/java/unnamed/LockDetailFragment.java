/*
 * Lock detail screen with remove and back buttons over a two-colour gradient background. The
 * remove button asks PacketManager to load the unit's settings. A delivered Settings event is
 * stored on the unit and leads to a LockMenuFragment for the same address. setAddress must be
 * called before the button or the event is used.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.CodeAction;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.ui.components.GradientCircleDrawable;

public final class LockDetailFragment extends BaseFragment implements BaseActivity.UnitSettingsScreen
{
  Address address;

  @Override
  public final void onActivityCreated(Bundle aBundle)
  {
    super.onActivityCreated(aBundle);
    EventBus.getDefault().post(new CodeAction(8));
    View removeButton = this.findView(R.id.remove_button);
    View backButton = this.findView(2131230816);
    View rootView = this.getView();
    rootView.setBackgroundDrawable(new GradientCircleDrawable(this.getContext().getResources().getColor(R.color.bg_a), this.getContext().getResources().getColor(R.color.bg_b)));
    removeButton.setOnClickListener(new RemoveLockClickListener(this));
    backButton.setOnClickListener(new BackClickListener(this));
  }

  public final void onEventMainThread(Settings event)
  {
    // A unit without tx signal ids gets a short toast and stays on this screen, and its settings
    // are not stored.
    if (this.address.getUnit().getTxSignalIds() == null) {
      Toast.makeText(getActivity(), "You should not be using this lock.", Toast.LENGTH_SHORT).show();
      return;
    }
    // The settings go on the unit before LockMenuFragment is built, because that screen decides
    // which rows to show from them.
    this.address.getUnit().setUnitSettings(event);

    LockMenuFragment f = new LockMenuFragment();
    f.setAddress(this.address);
    navigateFromChild(f, false, null);
  }

  public final void setAddress(Address a) {
    this.address = a;
  }

  @Override
  protected final int getLayoutId()
  {
    return R.layout.fragment_lock_detail;
  }

  @Override
  public final int getContainerId()
  {
    return 0;
  }

}
