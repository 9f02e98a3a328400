package unnamed;

import android.view.View;

/**
 * Back handler. The owner's activity must be a MainActivityHost, or the cast throws.
 */
final class UnitTypeBackListener implements View.OnClickListener {
   final UnitTypeFragment owner;

   UnitTypeBackListener(UnitTypeFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      ((MainActivityHost)this.owner.getActivity()).onBackPressed();
   }
}
