/*
 * Lock type step with a latch button and a bolt button. Each stores its LockType in
 * RegistrationManager and opens LockTypeNoticeFragment, and a back button calls onBackPressed
 * without a cast. ReadyNextListener opens this step only when isCurrentMotorlock52 holds.
 */
package unnamed;

import android.os.Bundle;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.IntValueAction;

public final class LockTypeFragment extends BaseFragment {
   @Override
   public final void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      EventBus.getDefault().post(new IntValueAction(0));
      this.findView(2131231002).setOnClickListener(new LatchLockListener(this));
      this.findView(2131230791).setOnClickListener(new BoltLockListener(this));
      this.findView(2131230782).setOnClickListener(new LockTypeBackListener(this));
   }

   @Override
   protected final int getLayoutId() {
      return 2131361892;
   }

   @Override
   public final int getContainerId() {
      return 2131230844;
   }
}
