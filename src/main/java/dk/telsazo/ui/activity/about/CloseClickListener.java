/*
 * Click handler that finishes the about activity it was given, closing the screen from the toolbar
 * close button.
 */
package dk.telsazo.ui.activity.about;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final ActivityAbout activity;

    CloseClickListener(ActivityAbout activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
