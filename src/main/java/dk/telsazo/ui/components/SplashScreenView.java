/*
 * A splash overlay holding a logo, a background image and a spinner. Construction inflates the
 * layout, shrinks the spinner to half size at once and makes the view take focus and touches.
 * fadeOut fades the whole view over 500 ms and hands the end to SplashRemoveListener; zoomToPoint
 * instead flies the spinner from the logo's center to a point while growing and turning it, fades
 * the background, and passes animation events to the caller through SplashDelegatingListener.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import dk.telsazo.R;
import unnamed.BaseActivity;

public class SplashScreenView extends RelativeLayout {

    private ImageView logoView, backgroundView;
    private View spinnerView;

    private AnimatorSet animatorSet;

    boolean dismissed;

    public SplashScreenView(Context context) {
        super(context);
        initViews();
    }

    public SplashScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SplashScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public SplashScreenView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_splashscreen, this);
        logoView = (ImageView) findViewById(R.id.screen_logo);
        backgroundView = (ImageView) findViewById(R.id.screen_background);
        spinnerView = findViewById(R.id.screen_spinner);

        // The default background is applied here and again on every setVisibility call.
        BaseActivity.setDefaultBackground(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        // Builds a one-second set that turns the spinner from 0 to -90 degrees while doubling its
        // scale; the constructor does not start it.
        ObjectAnimator spinnerAnimation = ObjectAnimator.ofFloat(spinnerView, "rotation", 0f, -90f);
        ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(spinnerView, "scaleX", 1f, 2f);
        ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(spinnerView, "scaleY", 1f, 2f);

        animatorSet = new AnimatorSet();
        animatorSet
                .play(spinnerAnimation)
                .with(scaleXAnimation)
                .with(scaleYAnimation);
        animatorSet.setDuration(1000);
        // Zero duration applies the half scale immediately, so the spinner first appears at 0.5.
        ViewPropertyAnimator.animate(spinnerView).setDuration(0).scaleX(0.5f).scaleY(0.5f).start();

        // Focusable and clickable, the view consumes touches and focus so controls beneath the
        // splash do not receive them.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
    }

    @Override
    public void setVisibility(int visibility) {
        BaseActivity.setDefaultBackground(this);
        super.setVisibility(visibility);
    }

    public final void fadeOut() {
        // Animates this view's own alpha from opaque to transparent; what happens at the end is
        // left to SplashRemoveListener.
        Animator removeAnimation = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        removeAnimation.setDuration(500);
        removeAnimation.addListener(new SplashRemoveListener(this));
        removeAnimation.start();
    }

    public final void zoomToPoint(int x, int y, int width, int height, Animator.AnimatorListener listener) {
        // Logo center in parent coordinates; the translation is measured from it, so the spinner
        // ends at (x, y) when it starts centered on the logo.
        int startX = logoView.getLeft() + logoView.getWidth() / 2;
        int startY = logoView.getTop() + logoView.getHeight() / 2;

        // The larger of the two ratios, so a logo-sized box covers the whole target area; e.g. a
        // 100 by 100 logo and a 1080 by 1920 target give max(19.2, 10.8) = 19.2.
        float scale = (float) Math.max(height * 1.0d / logoView.getHeight(), width * 1.0d / logoView.getWidth());

        // Rotation -90 is absolute and matches the end of the angle range set up earlier; spinner
        // and background run 2000 ms side by side, and only the spinner's animation reports to the
        // listener.
        ViewPropertyAnimator.animate(spinnerView)
                .translationX(x - startX)
                .translationY(y - startY)
                .scaleX(scale)
                .scaleY(scale)
                .rotation(-90f)
                .setDuration(2000)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new SplashDelegatingListener(this, listener))
                .start();
        ViewPropertyAnimator.animate(backgroundView)
                .alpha(0f)
                .setDuration(2000)
                .start();
    }


}
