/*
 * Registration screen whose only behaviour is its next button, which asks the parent
 * RegistrationFlowFragment to unwind its screens through popToFlowStart.
 */
package unnamed;

import android.os.Bundle;

import dk.telsazo.R;

public final class NextStepFragment extends BaseFragment
{
  @Override
  public final void onActivityCreated(Bundle aBundle)
  {
    super.onActivityCreated(aBundle);
    this.findView(R.id.next_button).setOnClickListener(new NextStepClickListener(this));
  }

  @Override
  protected final int getLayoutId()
  {
    return R.layout.fragment_next_step;
  }

  @Override
  public final int getContainerId()
  {
    return 0;
  }

}
