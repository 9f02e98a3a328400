/*
 * Runnable that, when run, gives the held AnimationView a newly built GradientCircleDrawable as
 * its background, replacing the old one.
 */
package dk.telsazo.ui.components;

final class AnimationStartTask implements Runnable
{
    final AnimationView animationView;

    AnimationStartTask(AnimationView animationView)
    {
        this.animationView = animationView;
    }

    @Override
    public final void run()
    {
        GradientCircleDrawable gcd = new GradientCircleDrawable();
        animationView.setBackgroundDrawable(gcd);
    }
}
