/*
 * Wires its buttons after the BaseFragment onActivityCreated call and then posts IntValueAction(0)
 * on the EventBus, as the other steps do. KeyboxSecondNextListener leads here, so this screen
 * follows KeyboxSecondFragment.
 */
package unnamed;

import android.os.Bundle;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.IntValueAction;

/**
 * Keybox step. Next opens MotorizedFragment, and back goes through the host activity.
 */
public final class KeyboxFirstFragment extends BaseFragment {
   @Override
   public final void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      this.findView(2131231077).setOnClickListener(new KeyboxFirstNextListener(this));
      this.findView(2131230782).setOnClickListener(new KeyboxFirstBackListener(this));
      EventBus.getDefault().post(new IntValueAction(0));
   }

   @Override
   protected final int getLayoutId() {
      return 2131361886;
   }

   @Override
   public final int getContainerId() {
      return 2131230844;
   }
}
