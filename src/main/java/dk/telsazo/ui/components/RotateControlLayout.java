/*
 * Rotates itself as the user drags a finger around its center. A down records the start point;
 * each move measures the angle from that start to the current point as seen from the center and
 * draws it on top of the angle kept from earlier gestures; an up adds the gesture's angle to that
 * kept total.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

public class RotateControlLayout extends FrameLayout {

    private final String tag = RotateControlLayout.class.getSimpleName();
    private double currentAngle = 0;
    private PointF touchStart = new PointF();
    private double lastAngle = 0;

    public RotateControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Integer division, so an odd width or height puts the center half a pixel left or up.
        PointF center = new PointF(getWidth() / 2, getHeight() / 2);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStart.x = event.getX();
                touchStart.y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                PointF end = new PointF(event.getX(), event.getY());
                double mPrevAngle = currentAngle;
                // Angle between the two center-to-point rays in degrees, positive clockwise on
                // screen since y grows downward; e.g. center (100, 100), start (200, 100) and
                // current (100, 200) give 90. It is not wrapped, so crossing the left side can
                // give -340, which draws the same as 20.
                currentAngle = Math.toDegrees(Math.atan2(end.y - center.y, end.x - center.x) - Math.atan2(touchStart.y - center.y, touchStart.x - center.x));

                if (currentAngle != 0) {
                    // A zero-duration RotateAnimation with fillAfter leaves the view drawn at the
                    // new total angle about its middle; as a view animation it changes only
                    // drawing, not layout or touch coordinates.
                    RotateAnimation rotateAnimation = new RotateAnimation((float)(mPrevAngle + lastAngle), (float)(currentAngle + lastAngle), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(0);
                    rotateAnimation.setFillEnabled(true);
                    rotateAnimation.setFillAfter(true);
                    this.startAnimation(rotateAnimation);
                }
                System.out.println(currentAngle);
                break;
            case MotionEvent.ACTION_UP:
                // Adds the finished gesture to the stored offset and zeroes the gesture, so the
                // next drag starts from the current orientation.
                lastAngle = lastAngle + currentAngle;
                currentAngle = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }

        // Returning true for every event keeps each gesture's move and up events coming to this
        // view.
        return true;
    }
}
