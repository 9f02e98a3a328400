/*
 * Starts the login activity with NEW_TASK and CLEAR_TASK, so the earlier activities in the task
 * are cleared, then finishes the host activity. The fragment must still be attached when it runs.
 */
package unnamed;

import android.content.Intent;

import dk.telsazo.ui.activity.login.ActivityLogin;

final class LoginRedirectRunnable
  implements Runnable
{
  final DelayedLoginRedirectFragment fragment;

  LoginRedirectRunnable(DelayedLoginRedirectFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    Intent intent = new Intent(this.fragment.getActivity(), ActivityLogin.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    fragment.startActivity(intent);
    fragment.getActivity().finish();
  }
}
