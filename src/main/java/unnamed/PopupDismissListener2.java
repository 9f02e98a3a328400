package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Ends a back-press dismissal of the wait overlay. Unlike the message overlay, no RestartEvent
 * follows.
 */
final class PopupDismissListener2 implements il.a {
    final BaseActivity activity;
    final ViewGroup container;
    final View overlay;

    PopupDismissListener2(BaseActivity activity, ViewGroup container, View overlay) {
        this.activity = activity;
        this.container = container;
        this.overlay = overlay;
    }

    // fade-out finished: remove the overlay
    @Override
    public final void b(il animation) {
        container.removeView(overlay);
    }

    @Override
    public final void a(il animation) {
    }

    @Override
    public final void c(il animation) {
    }

    @Override
    public final void d(il animation) {
    }
}
