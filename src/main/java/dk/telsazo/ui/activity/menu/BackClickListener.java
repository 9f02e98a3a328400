/*
 * Sends the back button to ActivityMenu.onBackPressed, so an open popup is dismissed before the
 * screen itself goes back.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final ActivityMenu activity;

	BackClickListener(ActivityMenu activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
