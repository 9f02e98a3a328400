package unnamed;

import android.view.View;

/**
 * Back handler that calls the activity's onBackPressed directly, without a BaseActivity cast.
 */
final class LockTypeBackListener implements View.OnClickListener {
   final LockTypeFragment owner;

   LockTypeBackListener(LockTypeFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.owner.getActivity().onBackPressed();
   }
}
