package unnamed;

import android.view.View;

final class BackPressedClickListener
  implements View.OnClickListener
{
  final AddressFragment fragment;

  BackPressedClickListener(AddressFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * The host activity must be a BaseActivity, or the cast throws.
   */
  @Override
  public final void onClick(View v) {
    ((BaseActivity)this.fragment.getActivity()).onBackPressed();
  }
}
