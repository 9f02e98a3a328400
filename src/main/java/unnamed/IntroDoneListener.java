/*
 * Done handler for IntroFragment. It posts IntroClosedEvent on the EventBus and then leaves
 * through the activity's onBackPressed.
 */
package unnamed;

import android.view.View;

import de.greenrobot.event.EventBus;
import dk.telsazo.event.registration.IntroClosedEvent;

final class IntroDoneListener implements View.OnClickListener {
   final IntroFragment owner;

   IntroDoneListener(IntroFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      EventBus.getDefault().post(new IntroClosedEvent());
      this.owner.getActivity().onBackPressed();
   }
}
