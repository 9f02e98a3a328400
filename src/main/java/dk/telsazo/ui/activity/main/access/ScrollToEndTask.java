package dk.telsazo.ui.activity.main.access;

import android.widget.TextView;

/**
 * Scrolls to the end of contact chip container when items are added
 */
final class ScrollToEndTask implements Runnable {
    final AccessSearchFragment fragment;
    final TextView chipView;

    ScrollToEndTask(AccessSearchFragment fragment, TextView chipView) {

        this.fragment = fragment;
        this.chipView = chipView;
    }

    @Override
    public void run() {
        // The target lies past the end, e.g. 600 + 80 + 100 = 780; HorizontalScrollView clamps it
        // to the furthest scroll position.
        fragment.chipScroller.smoothScrollTo(fragment.chipContainer.getWidth() + chipView.getWidth()+100, 0);
    }
}
