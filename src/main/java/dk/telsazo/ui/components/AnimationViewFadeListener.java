package dk.telsazo.ui.components;

import android.view.View;

import unnamed.il;
import unnamed.jw;
import unnamed.zj;

/**
 * Fades the rotating image back in when an animation ends while searching or communicating
 *
 */
final class AnimationViewFadeListener implements il.a {
    final AnimationView view;
    /**
     * Set by c() so that only the next b() call is ignored. That b() call resets it.
     */
    boolean skipNext;

    AnimationViewFadeListener(AnimationView view) {
        this.view = view;
        skipNext = false;
    }

    @Override
    public final void a(il animation) {
    }

    @Override
    public final void b(il animation) {
        if (!skipNext) {
            // In any state other than COMMUNICATING or SEARCHING, the view moves on to opening
            // instead of showing the rotating image.
            if (view.state != AnimationView.State.COMMUNICATING && view.state != AnimationView.State.SEARCHING) {
                view.startOpening();
            } else {
                // Show the rotating image again
                view.rotatingImage.setVisibility(View.VISIBLE);
                zj.a(view.rotatingImage, 0.0f);

                // The duration argument 50 * 10 is 500.
                jw.a(view.rotatingImage)
                        .a(50 * 10)
                        .g(1.0f)
                        .a();
            }
        } else {
            // This callback was flagged to be skipped
            skipNext = false;
        }
    }

    @Override
    public final void c(il animation) {
        // Skip the next b() callback
        skipNext = true;
    }

    @Override
    public final void d(il animation) {
    }
}
