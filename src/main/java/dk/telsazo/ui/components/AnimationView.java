/*
 * A circular dial that the user drags around the view's centre, together with the animations that
 * show the progress of an operation. Touch moves turn the dial image by the swept angle plus the
 * angle kept from the last release, clamped to plus or minus maxAngle; the subclass hooks
 * onAngleChanged and onReleased receive each result. setState runs the ObjectAnimator sets built
 * in setupAnimators: search rotation and fade, snap oscillation, unlock turn, failure and reset.
 * Their rotation direction depends on action, and setAction rebuilds them. The view is a sticky
 * EventBus subscriber that resets on RefreshAction, and it posts ToggleSetting around drags and
 * MessageEvent on failure. Listener and task objects receive this view and use its package-private
 * fields and methods.
 */
package dk.telsazo.ui.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.AnimationViewAction.Action;
import dk.telsazo.action.RefreshAction;
import dk.telsazo.event.generic.MessageEvent;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import unnamed.ToggleSetting;
import unnamed.ViewAnimator;

public class AnimationView extends RelativeLayout {

    public enum State {
        NONE,
        SEARCHING,
        COMMUNICATING,
        OPENING,
        FAIL,
        SEARCHING_UNDETERMINATE,
        NO_DOOR_FOUND
    }

    final static String TAG = AnimationView.class.getSimpleName();

    protected ImageView dialImage;
    ImageView rotatingImage;
    private View overlayView;
    private View glowView;
    private View pulseView;
    private ImageView handleImage;

    private ObjectAnimator rotateAnimator;
    private ObjectAnimator fadeAnimator;
    ObjectAnimator returnAnimator;
    ObjectAnimator glowAnimator;
    private ObjectAnimator snapAnimator;
    private ObjectAnimator pulseAnimator;
    private ObjectAnimator searchAnimator;
    private ObjectAnimator spinAnimator;
    /** The last idle check that AnimationViewIdleListener posted. */
    Runnable idleTask;

    /**
     * The rotate and fade animations both last searchDuration + holdDuration, 2000 + 3000 = 5000
     * ms by default.
     */
    private long searchDuration = 2000;
    private long holdDuration = 3000;
    AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Starts out null, so the first setState(NONE) in initViews always counts as a change.
     */
    State state;

    /**
     * Cleared by startOpening; if it is true when the state moves from OPENING to NONE, the unlock
     * turn runs instead of a reset.
     */
    boolean released = false;
    protected boolean touchEnabled = true;
    protected boolean dragging = false;
    private Action action = Action.UNLOCK;
    /**
     * angle is the dial's current drag rotation in degrees and lastAngle is the rotation kept from
     * the previous release; maxAngle is the clamp, while snapAngle and minAngle are read by
     * subclasses.
     */
    protected double angle = 0;
    protected PointF touchStart = new PointF();
    protected double lastAngle = 0;
    protected double maxAngle = 45;
    protected double snapAngle = 22.5;
    protected double minAngle = 0;

    public AnimationView(Context context) {
        super(context);
        initViews();
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    protected void inflateLayout() {
        inflate(getContext(), 2131361985, this);
    }

    protected void initViews() {
        inflateLayout();
        // The task is queued on the view's message queue, so it runs after construction has
        // finished.
        post(new AnimationStartTask(this));

        dialImage = findViewById(R.id.img_bg);
        overlayView = findViewById(R.id.overlay);
        glowView = findViewById(R.id.img_white);
        pulseView = findViewById(R.id.pulse_bg);
        handleImage = findViewById(R.id.top_handle);
        rotatingImage = findViewById(R.id.search_cw_rotating);

        // Infinite rotation
        ObjectAnimator animator = ObjectAnimator.ofFloat(rotatingImage, "rotation", 0, -360);
        // One full counter-clockwise turn per second with linear timing, repeated forever; it is
        // kept so that detaching can cancel it and attaching can restart it.
        animator.setDuration(1000);
        animator.setRepeatCount(Animation.INFINITE);
        animator.setRepeatMode(Animation.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        spinAnimator = animator;
        // Initial handle rotation
        ViewAnimator.setRotationCompat(handleImage, -150);

        // ObjectAnimator must exist before setState, because the first move into NONE goes through
        // resetState, which cancels them.
        setupAnimators();
        setState(State.NONE, true);

        // Sticky registration delivers any sticky event already posted straight away.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already registered the view; the check stops a second registration
        // and re-registers it after onDetachedFromWindow has unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().registerSticky(this);
        if (spinAnimator != null && !spinAnimator.isRunning()) spinAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (spinAnimator != null) spinAnimator.cancel();
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void setupAnimators() {
        // direction is 1 for UNLOCK and -1 otherwise, so every target angle below flips sign; for
        // LOCK the rotation goes to +160 instead of -160.
        int direction = Action.UNLOCK.equals(action) ? 1 : -1;
        searchAnimator = ObjectAnimator.ofFloat(dialImage, "rotation", 0, -360);
        searchAnimator.setDuration(1000 * 5);
        searchAnimator.setRepeatCount(Animation.INFINITE);
        searchAnimator.setRepeatMode(Animation.RESTART);
        searchAnimator.setInterpolator(interpolator);
        // The start value is the angle at the time the animators are built, not at the time
        // rotateAnimator is started.
        rotateAnimator = ObjectAnimator.ofFloat(dialImage, "rotation", (float) angle, -160 * direction);
        rotateAnimator.setDuration(searchDuration + holdDuration);
        rotateAnimator.setInterpolator(interpolator);
        fadeAnimator = ObjectAnimator.ofFloat(overlayView, "alpha", 1f, 0);
        fadeAnimator.setDuration(searchDuration + holdDuration);
        fadeAnimator.setInterpolator(interpolator);
        fadeAnimator.addListener(new AnimationViewFadeListener(this));
        returnAnimator = ObjectAnimator.ofFloat(dialImage, "rotation", -160 * direction, -270 * direction);
        returnAnimator.setDuration(500);
        returnAnimator.setInterpolator(interpolator);
        returnAnimator.addListener(new AnimationViewIdleListener(this));
        glowAnimator = ObjectAnimator.ofFloat(glowView, "alpha", 0, 1);
        glowAnimator.setDuration(500);
        glowAnimator.setInterpolator(interpolator);
        snapAnimator = ObjectAnimator.ofFloat(dialImage, "rotation", -160 * direction, -200 * direction);
        snapAnimator.setDuration(500);
        snapAnimator.setInterpolator(interpolator);
        snapAnimator.setRepeatMode(Animation.REVERSE);
        // Three reverse repeats give four 500 ms runs, -160 to -200 and back twice (times
        // direction), so the dial ends where it started after 2000 ms.
        snapAnimator.setRepeatCount(3);
        snapAnimator.addListener(new AnimationStopListener(this));
        pulseAnimator = ObjectAnimator.ofFloat(pulseView, "alpha", 0f, 1f);
        pulseAnimator.setDuration(300);
        pulseAnimator.setInterpolator(interpolator);
    }

    /**
     * The view's drawing bounds are moved to its on-screen position, so the point is compared in
     * screen coordinates.
     */
    protected static boolean isPointInside(View view, int x, int y) {
        Rect rect = new Rect();
        int[] pos = new int[2];
        view.getDrawingRect(rect);
        view.getLocationOnScreen(pos);
        rect.offset(pos[0], pos[1]);
        return rect.contains(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed while disabled, so views underneath do not get them.
        if (!touchEnabled) return true;

        // Ignore touches starting in the top and bottom sixth of the view
        if (event.getY() < getHeight() * 0.1666666716337204 || event.getY() > getHeight() * 0.8333333283662796) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) return false;
        }

        // Integer division, so on an odd size the centre is rounded down.
        PointF center = new PointF(getWidth() / 2, getHeight() / 2);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ToggleSetting(false) on press is paired with ToggleSetting(true) on release or
                // cancel below.
                EventBus.getDefault().post(new ToggleSetting(false));
                dragging = true;
                touchStart.x = event.getX();
                touchStart.y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    PointF currentPos = new PointF(event.getX(), event.getY());

                    if (angle != 0 || lastAngle == 0) {
                        // angle still holds the previous move's total, so lastRotation + lastAngle
                        // is where the dial was drawn on that move.
                        double lastRotation = angle - lastAngle;
                        PointF touch3 = touchStart;
                        // Both angles are measured from the downward axis around the centre, so
                        // their difference is the swept angle; with centre (300,300), start
                        // (300,500) and finger (100,300) the result is 90 - 0 = 90 degrees.
                        double alfa1 = Math.atan2(-(currentPos.x - center.x), currentPos.y - center.y);
                        double alfa2 = Math.atan2(-(touch3.x - center.x), touch3.y - center.y);
                        double alfa = Math.toDegrees(alfa1 - alfa2);
                        angle = alfa;

                        if (angle != 0) {
                            // The sweep is added to the angle kept from the last release.
                            double rotation = angle + lastAngle;
                            if (Math.abs(lastRotation - rotation) > 90 && lastRotation * rotation < 0) {
                                // Switched direction from positive to negative or vice versa, need to change rotation to take the shortest path
                                rotation += 360 * (lastRotation >= 0 ? 1 : -1);
                            }
                            if (lastRotation + rotation == 0) {
                                // Current rotation is the exact inverse of the last one
                                rotation = lastRotation;
                            }
                            // For example, when lastRotation is 170 and rotation is -175, the wrap
                            // above makes it 185 and this clamp brings it to maxAngle, 45.
                            if (Math.abs(rotation) > maxAngle) {
                                // Hit the angle limit going one way or the other
                                rotation = (0 > rotation ? -1 : 1) * maxAngle;
                            }

                            // Rotate view
                            animateRotation(lastRotation + lastAngle, rotation, 0 /* Duration */);
                            angle = rotation;
                        } else {
                            // A sweep of exactly zero leaves the dial where the last release put
                            // it.
                            animateRotation(lastAngle, lastAngle, 0);
                            angle = lastAngle;
                        }
                    }
                    System.out.println(angle);
                    // The subclass hook receives the clamped angle.
                    onAngleChanged(angle);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A cancel is handled like a release, so onReleased and ToggleSetting(true) still
                // run.
                if (dragging) {
                    EventBus.getDefault().post(new ToggleSetting(true));
                    dragging = false;
                    onReleased(angle);
                    lastAngle = angle % 360;    // Use modulus to get the original angle (-360°,360°)
                }
                break;
        }
        return true;
    }

    /**
     * EventBus calls methods with this name on the main thread.
     */
    public void onEventMainThread(RefreshAction event) {
        resetToAngle(true);
    }

    /**
     * The dial animates from the given angle to 0 over 200 ms, or jumps there; both angle fields
     * are zeroed and the spinner is hidden by alpha alone, so its rotation keeps running.
     */
    public void resetRotation(boolean animated, double angle) {
        animateRotation(angle, 0, animated ? 200 : 0);
        lastAngle = this.angle = 0;
        ViewAnimator.setAlphaCompat(rotatingImage, 0);
    }

    /**
     * The current drag angle is the starting point of the return.
     */
    public final void resetToAngle(boolean animated) {
        resetRotation(animated, angle);
    }

    public final State getState() {
        return state;
    }

    public final void setState(State state) {
        setState(state, true);
    }

    @SuppressWarnings("unused")
    public final void setState(State newState, boolean modative) {
        // Setting the same state again does nothing, so restarting a state needs a different state
        // in between.
        if (newState == state) return;

        boolean set = true;
        // Clicks stay disabled until the null branch or resetState turns them back on.
        setClickable(false);
        // A null state clears the visuals and returns before the assignment at the end, so state
        // keeps its previous value.
        if (newState == null) {
            ViewAnimator.setAlphaCompat(overlayView, 0);
            ViewAnimator.setAlphaCompat(glowView, 0);
            ViewAnimator.setAlphaCompat(pulseView, 0);
            ViewAnimator.setRotationCompat(dialImage, 0);
            setClickable(true);
            return;
        }

        switch (newState) {
            case NONE:
                // Moving from OPENING with released set runs the unlock turn and leaves state as
                // OPENING; moving from COMMUNICATING with the flag set changes nothing visible but
                // still records NONE.
                if (!modative) {
                    resetState();
                } else if (state == State.OPENING) {
                    if (released) {
                        animateUnlock();
                        set = false;
                    }
                } else if (state != State.COMMUNICATING) {
                    resetState();
                }
                break;
            case SEARCHING_UNDETERMINATE:
                if (modative) {
                    searchAnimator.start();
                } else {
                    searchAnimator.end();
                }
                break;
            case SEARCHING:
                if (modative) {
                    rotateAnimator.start();
                    fadeAnimator.start();
                } else {
                    rotateAnimator.end();
                    fadeAnimator.end();
                }
                break;
            case OPENING:
                if (modative) {
                    // While the search rotation is still running, nothing is started here.
                    if (!rotateAnimator.isRunning()) startOpening();
                } else {
                    snapAnimator.end();
                }
                break;
            case FAIL:
                // FAIL and NO_DOOR_FOUND post the same message resource.
                EventBus.getDefault().post(new MessageEvent(2131427564));
                ViewPropertyAnimator.animate(rotatingImage).setDuration(500).alpha(0f).start();
                resetState();
                break;
            case NO_DOOR_FOUND: {
                EventBus.getDefault().post(new MessageEvent(2131427564));
                ViewPropertyAnimator.animate(rotatingImage).setDuration(500).alpha(0f).start();
                rotateAnimator.cancel();
                fadeAnimator.cancel();
                // Unlike FAIL, the reset is put off by 1000 ms and state reads NO_DOOR_FOUND in
                // the meantime.
                postDelayed(new ResetStateTask(this), 1000);
                break;
            }
        }
        if (set) state = newState;
    }

    /**
     * Touch stays disabled from here on; only code outside these methods turns it back on.
     */
    final void startOpening() {
        released = false;
        touchEnabled = false;
        ViewPropertyAnimator.animate(rotatingImage).setDuration(500).alpha(0f).start();
        snapAnimator.start();
    }

    final void animateUnlock() {
        touchEnabled = false;
        ViewAnimator.setAlphaCompat(overlayView, 0);
        int direction = Action.UNLOCK.equals(action) ? 1 : -1;
        // The dial finishes a full turn, -360 for unlock and +360 otherwise, over 500 ms, and the
        // listener gets the view when it ends.
        ViewPropertyAnimator.animate(dialImage).setDuration(500).rotation(-360 * direction).setInterpolator(interpolator).setListener(new FinishStateListener(this)).start();
        glowAnimator.reverse();
    }

    final void resetState() {
        // Animators are cancelled first so that none of them overwrites the reset values on its
        // next frame.
        cancelAnimators();
        ViewAnimator.setAlphaCompat(overlayView, 0);
        ViewAnimator.setAlphaCompat(glowView, 0);
        ViewAnimator.setAlphaCompat(pulseView, 0);
        ViewAnimator.setRotationCompat(dialImage, 0);
        setClickable(true);
        ViewPropertyAnimator.animate(rotatingImage).setDuration(0).alpha(0f).start();
        // In AnimationViewMain this call also restores the icons and clears the label.
        resetRotation(false, 0);
    }

    final void stopIdleTimer() {
        removeCallbacks(idleTask);
    }

    /**
     * Only the search, rotate, fade and snap animators are cancelled; return, glow, pulse and spin
     * are left alone.
     */
    private void cancelAnimators() {
        fadeAnimator.cancel();
        rotateAnimator.cancel();
        snapAnimator.cancel();
        searchAnimator.cancel();
    }

    @SuppressWarnings("unused")
    public final void setSearchDuration(long searchDuration) {
        this.searchDuration = searchDuration;
        // The running animators are updated in place; setupAnimators reads the field the next time
        // it runs.
        rotateAnimator.setDuration(holdDuration + searchDuration);
        fadeAnimator.setDuration(searchDuration + holdDuration);
    }

    @SuppressWarnings("SameParameterValue")
    protected final void animateRotation(double from, double to, long duration) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(dialImage, "rotation", (float) from, (float) to);
        anim.setDuration(duration);
        anim.start();
    }

    public final ImageView getDialImage() {
        return dialImage;
    }

    public final void setAction(Action action) {
        this.action = action;
        // All animators are rebuilt so that their direction matches the action, with
        // rotateAnimator starting from the current angle.
        setupAnimators();
    }

    public final Action getAction() {
        return action;
    }

    /**
     * Empty hooks for subclasses, called after each drag move and on release.
     */
    protected void onAngleChanged(double angle) { }

    protected void onReleased(double angle) { }
}
