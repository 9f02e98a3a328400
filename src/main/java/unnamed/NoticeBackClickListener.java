package unnamed;

import android.view.View;

/**
 * Back button of a registration step. It calls the activity's onBackPressed directly.
 */
final class NoticeBackClickListener implements View.OnClickListener {
   final BaseFragment owner;

   NoticeBackClickListener(BaseFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.owner.getActivity().onBackPressed();
   }
}
