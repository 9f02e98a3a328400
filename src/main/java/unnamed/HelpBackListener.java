package unnamed;

import android.view.View;

/**
 * Back handler. The owner's activity must be a BaseActivity, or the cast throws.
 */
final class HelpBackListener implements View.OnClickListener {
   final HelpFragment owner;

   HelpBackListener(HelpFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      ((BaseActivity)this.owner.getActivity()).onBackPressed();
   }
}
