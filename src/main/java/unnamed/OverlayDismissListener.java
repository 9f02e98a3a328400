package unnamed;

import android.view.View;
import android.view.ViewGroup;

import dk.telsazo.event.generic.RestartEvent;

/**
 * Ends a back-press dismissal of the message overlay. After removing the view it posts a
 * RestartEvent, as a tap dismissal does.
 */
final class OverlayDismissListener implements il.a {
    final BaseActivity activity;
    final ViewGroup container;
    final View overlay;

    OverlayDismissListener(BaseActivity activity, ViewGroup container, View overlay) {
        this.activity = activity;
        this.container = container;
        this.overlay = overlay;
    }

    // fade-out finished: remove the overlay
    @Override
    public final void b(il animation) {
        container.removeView(overlay);
        de.greenrobot.event.EventBus.getDefault().post(new RestartEvent());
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
