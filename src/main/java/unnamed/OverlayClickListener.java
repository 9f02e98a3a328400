package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Tap handler on a message overlay. Taps are ignored while animator.d() is true. Otherwise a
 * removal listener is attached and animator.i() is called.
 */
final class OverlayClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final jn animator;
    final ViewGroup container;
    final View overlay;

    OverlayClickListener(BaseActivity activity, jn animator, ViewGroup container, View overlay) {
        this.activity = activity;
        this.animator = animator;
        this.container = container;
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View v) {
        if (animator.d()) {
            return;
        }

        animator.a(new OverlayClickDismissListener(this));
        animator.i();
    }
}
