package unnamed;

import dk.telsazo.event.generic.RestartEvent;

/**
 * Ends a tap dismissal. It removes the overlay from the click listener's container and posts a
 * RestartEvent.
 */
final class OverlayClickDismissListener implements il.a {
    final OverlayClickListener parent;

    OverlayClickDismissListener(OverlayClickListener parent) {
        this.parent = parent;
    }

    // animation finished: remove the overlay
    @Override
    public final void b(il animation) {
        parent.container.removeView(parent.overlay);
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
