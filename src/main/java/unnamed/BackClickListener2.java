package unnamed;

import android.view.View;

/**
 * Back handler for LockTypeNoticeFragment. Its activity must be a BaseActivity, or the cast
 * throws.
 */
final class BackClickListener2 implements View.OnClickListener {
   final LockTypeNoticeFragment owner;

   BackClickListener2(LockTypeNoticeFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      ((BaseActivity)this.owner.getActivity()).onBackPressed();
   }
}
