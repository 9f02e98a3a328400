/*
 * Pairing step whose next button opens PairingStepFragment and whose back button goes through
 * BaseActivity. Like the other steps, it posts IntValueAction(0) on the EventBus once its activity
 * is created.
 */
package unnamed;

import android.os.Bundle;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.IntValueAction;

public final class PairingFragment2 extends BaseFragment {
   @Override
   public final void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      this.findView(2131231077).setOnClickListener(new PairingNextListener(this));
      this.findView(2131230782).setOnClickListener(new PairingBackListener(this));
      EventBus.getDefault().post(new IntValueAction(0));
   }

   @Override
   protected final int getLayoutId() {
      return 2131361895;
   }

   @Override
   public final int getContainerId() {
      return 2131230844;
   }
}
