package unnamed;

import android.os.Bundle;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.IntValueAction;

/**
 * Bolt lock step of a 5.2 motor lock, shown once the lock has turned. Next registers the unit.
 */
public final class BoltSetupFragment extends BaseFragment {
   @Override
   public final void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      this.findView(R.id.button_next).setOnClickListener(new RegisterUnitClickListener(this));
      this.findView(R.id.button_back).setOnClickListener(new NoticeBackClickListener(this));
      EventBus.getDefault().post(new IntValueAction(0));
   }

   @Override
   protected final int getLayoutId() {
      return R.layout.fragment_bolt_setup;
   }

   @Override
   public final int getContainerId() {
      return R.id.fragment_container;
   }
}
