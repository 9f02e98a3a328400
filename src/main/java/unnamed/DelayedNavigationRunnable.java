package unnamed;

final class DelayedNavigationRunnable
  implements Runnable
{
  final ConfirmationFragment fragment;

  DelayedNavigationRunnable(ConfirmationFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Requires the fragment to still be attached to a BaseActivity when the delay ends.
   */
  @Override
  public final void run() {
    ((BaseActivity)this.fragment.getActivity()).handleBackPress();
  }
}
