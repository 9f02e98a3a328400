/*
 * Handles the LockDetailFragment back button: a click forwards to the host activity's
 * onBackPressed, so the fragment must still be attached.
 */
package unnamed;

import android.view.View;

final class BackClickListener
  implements View.OnClickListener
{
  final LockDetailFragment fragment;

  BackClickListener(LockDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    this.fragment.getActivity().onBackPressed();
  }
}
