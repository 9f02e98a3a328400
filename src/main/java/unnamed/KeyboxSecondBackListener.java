package unnamed;

import android.view.View;

/**
 * Back handler. The owner's activity must be a BaseActivity, or the cast throws.
 */
final class KeyboxSecondBackListener implements View.OnClickListener {
   final KeyboxSecondFragment owner;

   KeyboxSecondBackListener(KeyboxSecondFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      ((BaseActivity)this.owner.getActivity()).onBackPressed();
   }
}
