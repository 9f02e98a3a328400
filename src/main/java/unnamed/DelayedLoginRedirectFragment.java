/*
 * Shows the exiting-registration screen and posts CodeAction(8). Five seconds later it runs
 * LoginRedirectRunnable, which opens the login activity in a fresh task and finishes the current
 * one.
 */
package unnamed;

import android.os.Bundle;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.CodeAction;

public final class DelayedLoginRedirectFragment extends BaseFragment
{
  @Override
  public final void onActivityCreated(Bundle aBundle)
  {
    super.onActivityCreated(aBundle);
    contentView.postDelayed(new LoginRedirectRunnable(this), 5000L);
    EventBus.getDefault().post(new CodeAction(8));
  }

  @Override
  protected final int getLayoutId()
  {
    return R.layout.fragment_exiting_registration;
  }

  @Override
  public final int getContainerId()
  {
    return 0;
  }

}
