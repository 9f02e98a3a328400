package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Used by ReloadAction with one instance per tagged overlay, so each instance removes only its own
 * view.
 */
final class ViewDismissListener implements il.a {
    final BaseActivity activity;
    final ViewGroup container;
    final View overlay;

    ViewDismissListener(BaseActivity activity, ViewGroup container, View overlay) {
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
