/*
 * Posted by setGreyBackground to give the view a GradientCircleDrawable made from an opaque grey
 * of level 177, then one of level 115.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import dk.telsazo.ui.components.GradientCircleDrawable;

final class SetGreyBackgroundTask implements Runnable {
    final View view;

    SetGreyBackgroundTask(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setBackgroundDrawable(new GradientCircleDrawable(Color.argb(255, 177, 177, 177), Color.argb(255,
                115, 115, 115)));
    }
}
