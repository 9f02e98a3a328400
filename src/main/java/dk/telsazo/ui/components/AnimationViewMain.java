/*
 * The main screen's dial: AnimationView plus lock and unlock icons, a door-name TextSwitcher and
 * optional manage-access and give-keys buttons. By overriding inflateLayout it makes the base
 * constructor inflate its own layout, and it then looks up its extra children. In the NONE state,
 * tapping the static or rotating icon jumps the dial to plus or minus maxAngle and starts a drag
 * as if the finger had turned it; other touches go to the base drag, and in other states they are
 * swallowed. The angle hook swaps icon images and alphas, and the release hook posts a LOCK or
 * UNLOCK AnimationViewAction or springs back depending on the angle and keysType.
 */
package dk.telsazo.ui.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.AnimationViewAction;
import dk.telsazo.action.AnimationViewAction.Action;

import unnamed.ToggleSetting;
import unnamed.ViewAnimator;

public class AnimationViewMain extends AnimationView {

    public enum KeysType {
        LOCK,
        UNLOCK,
        BOTH,
        NONE
    }

    private static final String TAG = AnimationViewMain.class.getSimpleName();

    ImageView lockIcon;
    ImageView unlockIcon;
    ImageView bothIcon;
    ImageView rotatingIcon;

    private TextSwitcher textSwitcher;
    private KeysType keysType;
    private boolean showExtras;

    public AnimationViewMain(Context context) {
        super(context);
    }

    public AnimationViewMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationViewMain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AnimationViewMain(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final void inflateLayout() {
        inflate(getContext(), 2131361986, this);
    }

    @Override
    protected final void initViews() {
        // The base initViews reaches resetRotation through setState(NONE) and resetState before
        // the fields below are assigned, which is why resetRotation and setLabel check for null.
        super.initViews();

        textSwitcher = findViewById(R.id.txt_door_name);
        textSwitcher.setFactory(new MainTextViewFactory(this));

        lockIcon = findViewById(R.id.lock_img);
        unlockIcon = findViewById(R.id.open_img);
        bothIcon = findViewById(R.id.both_static);
        rotatingIcon = findViewById(R.id.both_rotating);

        // During construction keysType is still null, so the lock and static icons start out
        // invisible.
        int visibility = KeysType.BOTH.equals(keysType) ? View.VISIBLE : View.INVISIBLE;
        lockIcon.setVisibility(visibility);
        bothIcon.setVisibility(visibility);

        textSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), 2130771985));
        textSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), 2130771986));

        setupExtras();
        if (keysType != null) resetToAngle(false);

        post(new MainUpdateTask(this));
    }

    /**
     * Views are only ever shown here; nothing in this class hides them again.
     */
    private void setupExtras() {
        if (showExtras) {
            View manageAccessView = findViewById(R.id.manage_access);
            manageAccessView.setVisibility(View.VISIBLE);
            manageAccessView.setOnClickListener(new ManageAccessClickListener(this));

            View giveKeyView = findViewById(R.id.give_keys);
            giveKeyView.setVisibility(View.VISIBLE);
            giveKeyView.setOnClickListener(new GiveKeysClickListener(this));
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) return true;

        // Icon taps count only in NONE; in every other state each touch is consumed and
        // ToggleSetting(false) is posted, so the base drag never runs.
        if (State.NONE.equals(getState())) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Check which icon was tapped
                if (isPointInside(bothIcon, (int) event.getX(), (int) event.getY())) {
                    bothIcon.setImageResource(2131165543);
                    snapToStep(1);
                    return true;
                } else if (isPointInside(rotatingIcon, (int) event.getX(), (int) event.getY())) {
                    rotatingIcon.setImageResource(2131165546);
                    animateRotation(0, -maxAngle, 0);
                    snapToStep(-1);
                    return true;
                }
            }
        } else {
            EventBus.getDefault().post(new ToggleSetting(false));
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * The dial is set to plus or minus maxAngle (for example -45 for direction -1) and a drag is
     * started from a point at the horizontal centre and two thirds of the height, so following
     * ACTION_MOVE events measure their sweep from there in the base onTouchEvent.
     */
    private void snapToStep(int direction) {
        animateRotation(0, direction * maxAngle, 0);
        angle = direction * maxAngle;

        EventBus.getDefault().post(new ToggleSetting(false));
        dragging = true;
        touchStart.x = getWidth() / 2f;
        touchStart.y = getHeight() / 1.5f;
    }

    public final void setLabel(String text) {
        if (textSwitcher != null) textSwitcher.setText(text);
    }

    @Override
    public final void resetRotation(boolean animated, double angle) {
        super.resetRotation(animated, angle);
        int visibility = KeysType.BOTH.equals(keysType) ? View.VISIBLE : View.INVISIBLE;
        if (lockIcon != null) {
            ViewAnimator.setAlphaCompat(lockIcon, 0.6f);
            lockIcon.setVisibility(visibility);
        }
        if (unlockIcon != null) ViewAnimator.setAlphaCompat(unlockIcon, 0.6f);
        if (bothIcon != null) {
            bothIcon.setVisibility(visibility);
            bothIcon.setImageResource(2131165541);
        }
        if (rotatingIcon != null) rotatingIcon.setImageResource(2131165542);
        setLabel("");
    }

    @Override
    protected final void onAngleChanged(double angle) {
        // With the default minAngle of 0 no angle is skipped.
        if (Math.abs(angle) < minAngle) return;
        // Below snapAngle (22.5) both icons are neutral; 30 highlights the lock side (lock 1,
        // unlock 0.3) and -30 the unlock side.
        if (Math.abs(angle) < snapAngle) {
            bothIcon.setImageResource(2131165541);
            rotatingIcon.setImageResource(2131165542);
            ViewAnimator.setAlphaCompat(lockIcon, 0.6f);
            ViewAnimator.setAlphaCompat(unlockIcon, 0.6f);
        } else if (angle > 0) {
            bothIcon.setImageResource(2131165543);
            rotatingIcon.setImageResource(2131165547);
            ViewAnimator.setAlphaCompat(lockIcon, 1f);
            ViewAnimator.setAlphaCompat(unlockIcon, 0.3f);
        } else {
            bothIcon.setImageResource(2131165544);
            rotatingIcon.setImageResource(2131165546);
            ViewAnimator.setAlphaCompat(lockIcon, 0.3f);
            ViewAnimator.setAlphaCompat(unlockIcon, 1f);
        }
    }

    @Override
    protected final void onReleased(double angle) {
        // A release below snapAngle springs back over 200 ms.
        if (Math.abs(angle) < snapAngle) {
            resetRotation(true, angle);
            return;
        }
        if (angle > 0) {
            // keysType must be set by now because equals is called on it; a positive angle posts
            // LOCK only for LOCK or BOTH.
            if (keysType.equals(KeysType.LOCK) || keysType.equals(KeysType.BOTH)) {
                EventBus.getDefault().post(new AnimationViewAction(Action.LOCK));
            } else {
                resetRotation(true, angle);
            }
        } else {
            // A negative angle posts UNLOCK whatever keysType is.
            EventBus.getDefault().post(new AnimationViewAction(Action.UNLOCK));
        }
    }

    public final void setKeysType(KeysType keysType) {
        this.keysType = keysType;
        // Resetting the dial at once applies the new icon visibility.
        resetToAngle(false);
    }

    public final void setExtrasVisible(boolean show) {
        this.showExtras = show;
        // A non-null textSwitcher shows that the views have been looked up, so the buttons can be
        // set up now.
        if (textSwitcher != null) setupExtras();
    }

    // Sizes the icons relative to the dial image
    final void resizeIcons() {
        // This needs a laid-out dial; a 500x400 dial gives 55x240 for the lock and unlock icons
        // and 132x93 for the rotating and static icons.
        int width = (int) (dialImage.getWidth() * 0.11);
        int height = (int) (dialImage.getHeight() * 0.6);
        ViewGroup.LayoutParams lockParams = lockIcon.getLayoutParams();
        lockParams.width = width;
        lockParams.height = height;
        lockIcon.setLayoutParams(lockParams);
        ViewGroup.LayoutParams unlockParams = unlockIcon.getLayoutParams();
        unlockParams.width = width;
        unlockParams.height = height;
        unlockIcon.setLayoutParams(unlockParams);
        ViewGroup.LayoutParams rotatingParams = rotatingIcon.getLayoutParams();
        int bothWidth = rotatingParams.width = (int) (width * 2.4);
        int bothHeight = rotatingParams.height = (int) (height * 0.39);
        rotatingIcon.setLayoutParams(rotatingParams);
        ViewGroup.LayoutParams bothParams = bothIcon.getLayoutParams();
        bothParams.width = bothWidth;
        bothParams.height = bothHeight;
        bothIcon.setLayoutParams(bothParams);
    }
}
