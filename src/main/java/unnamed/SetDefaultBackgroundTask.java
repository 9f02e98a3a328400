/*
 * Posted by setDefaultBackground to give the view a GradientCircleDrawable from its no-argument
 * constructor.
 */
package unnamed;

import android.view.View;

import dk.telsazo.ui.components.GradientCircleDrawable;

final class SetDefaultBackgroundTask implements Runnable {
    final View view;

    SetDefaultBackgroundTask(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setBackgroundDrawable(new GradientCircleDrawable());
    }
}
