package unnamed;

import android.view.View;

/**
 * Sets the view to GONE when b is called; the other callbacks do nothing.
 */
final class HideViewOnEnd implements Animator.AnimatorListener {
    final View view;

    HideViewOnEnd(final View view) {
        this.view = view;
    }

    @Override
    public final void b(final Animator animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public final void a(Animator animation) {
    }

    @Override
    public final void c(Animator animation) {
    }

    @Override
    public final void d(Animator animation) {
    }
}
