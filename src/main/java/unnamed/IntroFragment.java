/*
 * Intro screen whose done button is wired in onCreateView, not in onActivityCreated. It looks the
 * button up in contentView, which the BaseFragment onCreateView call must have filled first. Once
 * the activity exists, the fragment posts CodeAction(0).
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.CodeAction;

public class IntroFragment extends BaseFragment {
   public static final String TAG = IntroFragment.class.getSimpleName();

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      super.onCreateView(inflater, container, bundle);
      this.contentView.findViewById(2131231077).setOnClickListener(new IntroDoneListener(this));
      return this.contentView;
   }

   @Override
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      EventBus.getDefault().post(new CodeAction(0));
   }

   @Override
   protected final int getLayoutId() {
      return 2131361879;
   }

   @Override
   public final int getContainerId() {
      // Returns 0, where the registration steps in this package return 2131230844.
      return 0;
   }
}
