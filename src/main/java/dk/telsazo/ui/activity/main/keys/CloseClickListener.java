/*
 * Close button of the keys screen. It finishes the activity directly, even while search is open.
 */
package dk.telsazo.ui.activity.main.keys;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final ActivityKeys activity;

    CloseClickListener(ActivityKeys activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        activity.finish();
    }
}
