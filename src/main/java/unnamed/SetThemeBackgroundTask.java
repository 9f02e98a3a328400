/*
 * Posted by setThemeBackground to give the view a GradientCircleDrawable from the theme_color_dark
 * and theme_color resources, read through the view's context when the task runs.
 */
package unnamed;

import android.view.View;

import dk.telsazo.R;
import dk.telsazo.ui.components.GradientCircleDrawable;

final class SetThemeBackgroundTask implements Runnable {
    final View view;

    SetThemeBackgroundTask(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setBackgroundDrawable(new GradientCircleDrawable(view.getContext().getResources().getColor(
                R.color.theme_color_dark), view.getContext().getResources().getColor(R.color.theme_color)));
    }
}
