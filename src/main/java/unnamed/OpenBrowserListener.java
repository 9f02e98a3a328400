/*
 * Opens a link taken from a string resource in whatever app handles ACTION_VIEW, for
 * HelpFragment's third button.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

final class OpenBrowserListener implements View.OnClickListener {
   final HelpFragment owner;

   OpenBrowserListener(HelpFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      try {
         this.owner.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.owner.getString(2131427772))));
      } catch (Exception e) {
         Log.e(HelpFragment.TAG, "Can\'t start default browser", e);
      }

   }
}
