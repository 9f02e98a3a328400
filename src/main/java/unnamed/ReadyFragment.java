/*
 * Ready step whose next button branches, through ReadyNextListener, to the lock type step or the
 * lock notice step. Its back button uses BaseActivity's back handling, and it posts
 * IntValueAction(0) on creation.
 */
package unnamed;

import android.os.Bundle;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.IntValueAction;

public final class ReadyFragment extends BaseFragment {
   @Override
   public final void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      this.findView(2131231077).setOnClickListener(new ReadyNextListener(this));
      this.findView(2131230782).setOnClickListener(new ReadyBackListener(this));
      EventBus.getDefault().post(new IntValueAction(0));
   }

   @Override
   protected final int getLayoutId() {
      return 2131361894;
   }

   @Override
   public final int getContainerId() {
      return 2131230844;
   }
}
