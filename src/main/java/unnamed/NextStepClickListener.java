/*
 * Handles a next button by unwinding the registration flow. The parent fragment must be a
 * RegistrationFlowFragment, or the cast throws.
 */
package unnamed;

import android.view.View;

final class NextStepClickListener
  implements View.OnClickListener
{
  final NextStepFragment fragment;

  NextStepClickListener(NextStepFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    ((RegistrationFlowFragment)this.fragment.getParentFragment()).popToFlowStart();
  }
}
