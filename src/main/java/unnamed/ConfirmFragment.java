/*
 * Confirmation step. The next button opens KeyboxSecondFragment, the back button uses the host
 * activity's back handling, and IntValueAction(0) is posted on the EventBus once the activity is
 * created. Its layout and container ids are fixed.
 */
package unnamed;

import android.os.Bundle;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.IntValueAction;

public final class ConfirmFragment extends BaseFragment {
   @Override
   public final void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      this.findView(2131231077).setOnClickListener(new ConfirmNextListener(this));
      this.findView(2131230782).setOnClickListener(new ConfirmBackListener(this));
      EventBus.getDefault().post(new IntValueAction(0));
   }

   @Override
   protected final int getLayoutId() {
      return 2131361899;
   }

   @Override
   public final int getContainerId() {
      return 2131230844;
   }
}
