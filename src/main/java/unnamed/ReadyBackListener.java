package unnamed;

import android.view.View;

/**
 * Back handler. The owner's activity must be a BaseActivity, or the cast throws.
 */
final class ReadyBackListener implements View.OnClickListener {
   final ReadyFragment owner;

   ReadyBackListener(ReadyFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      ((BaseActivity)this.owner.getActivity()).onBackPressed();
   }
}
