/*
 * Supplies the ViewSwitcher with text views that are centred, white and sized from the
 * fontsize_medium dimension, so every view the switcher creates looks the same.
 */
package dk.telsazo.ui.components;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import dk.telsazo.R;

/**
 * Helper class that creates a TextView with styling
 *
 */
final class MainTextViewFactory implements ViewSwitcher.ViewFactory {
    final AnimationViewMain main;

    MainTextViewFactory(AnimationViewMain main) {
        this.main = main;
    }

    @Override
    public final View makeView() {
        TextView tv = new TextView(main.getContext());
        tv.setGravity(Gravity.CENTER);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps setTextSize from scaling it
        // again as if it were sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, main.getResources().getDimensionPixelSize(R.dimen.fontsize_medium));
        tv.setTextColor(Color.WHITE);
        return tv;
    }
}
