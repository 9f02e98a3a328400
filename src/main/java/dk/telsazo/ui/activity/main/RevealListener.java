/*
 * Ends the entry reveal that RevealRunnable starts. When the animation ends, the splash fades out,
 * animateEntry is cleared so progress events are handled again, and LinkTextRunnable is posted.
 */
package dk.telsazo.ui.activity.main;

import android.os.Handler;

import com.nineoldandroids.animation.Animator;

final class RevealListener implements Animator.AnimatorListener {
    final RevealRunnable parent;

    RevealListener(RevealRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        parent.activity.splashView.fadeOut();
        parent.activity.animateEntry = false;
        new Handler().post(new LinkTextRunnable(parent.activity));
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }
}
