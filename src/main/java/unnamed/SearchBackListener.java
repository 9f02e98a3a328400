/*
 * Back button of BluetoothSearchFragment, which calls the activity's onBackPressed without casting
 * to BaseActivity.
 */
package unnamed;

import android.view.View;

final class SearchBackListener implements View.OnClickListener {
   final BluetoothSearchFragment owner;

   SearchBackListener(BluetoothSearchFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.owner.getActivity().onBackPressed();
   }
}
