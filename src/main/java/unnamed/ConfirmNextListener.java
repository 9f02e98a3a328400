/*
 * Next handler for ConfirmFragment, which moves the flow on to KeyboxSecondFragment through the
 * owner's navigateFromChild.
 */
package unnamed;

import android.view.View;

final class ConfirmNextListener implements View.OnClickListener {
   final ConfirmFragment owner;

   ConfirmNextListener(ConfirmFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.owner.navigateFromChild(new KeyboxSecondFragment(), true, null);
   }
}
