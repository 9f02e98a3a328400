package unnamed;

import android.view.View;

/**
 * Back handler. The owner's activity must be a BaseActivity, or the cast throws.
 */
final class PairingBackListener implements View.OnClickListener {
   final PairingFragment2 owner;

   PairingBackListener(PairingFragment2 fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      ((BaseActivity)this.owner.getActivity()).onBackPressed();
   }
}
