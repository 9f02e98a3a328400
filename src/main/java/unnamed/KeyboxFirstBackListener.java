package unnamed;

import android.view.View;

/**
 * Back handler. The owner's activity must be a BaseActivity, or the cast throws.
 */
final class KeyboxFirstBackListener implements View.OnClickListener {
   final KeyboxFirstFragment owner;

   KeyboxFirstBackListener(KeyboxFirstFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      ((BaseActivity)this.owner.getActivity()).onBackPressed();
   }
}
