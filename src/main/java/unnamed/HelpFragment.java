/*
 * Help step with three buttons: next opens BluetoothSearchFragment, back defers to BaseActivity,
 * and a third opens a browser on a string resource. OpenBrowserListener uses TAG for its log
 * output.
 */
package unnamed;

import android.os.Bundle;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.IntValueAction;

public class HelpFragment extends BaseFragment {
   public static final String TAG = HelpFragment.class.getSimpleName();

   @Override
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      this.findView(2131231077).setOnClickListener(new HelpNextListener(this));
      this.findView(2131230782).setOnClickListener(new HelpBackListener(this));
      this.findView(2131230832).setOnClickListener(new OpenBrowserListener(this));
      EventBus.getDefault().post(new IntValueAction(0));
   }

   @Override
   protected final int getLayoutId() {
      return 2131361898;
   }

   @Override
   public final int getContainerId() {
      return 2131230844;
   }
}
