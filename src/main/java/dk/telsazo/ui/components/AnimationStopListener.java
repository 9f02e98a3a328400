package dk.telsazo.ui.components;

import unnamed.il;

/**
 * This helper class stops the return and glow animators
 *
 */
final class AnimationStopListener implements il.a {
    final AnimationView view;

    AnimationStopListener(AnimationView view) {
        this.view = view;
    }

    @Override
    public final void a(il animation) {
    }

    @Override
    public final void b(il animation) {
        // Both animators are stopped on every b() call from the animation this listener is
        // attached to.
        view.returnAnimator.a();
        view.glowAnimator.a();
    }

    @Override
    public final void c(il animation) {
    }

    @Override
    public final void d(il animation) {
    }
}
