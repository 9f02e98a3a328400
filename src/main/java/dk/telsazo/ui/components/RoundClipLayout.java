/*
 * Clips its children to a pill shape: a rectangle whose left and right ends are semicircles with
 * the view's height as diameter. The path is rebuilt whenever the size changes and applied around
 * child drawing in dispatchDraw.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class RoundClipLayout extends FrameLayout {

    private Path clipPath;

    public RoundClipLayout(Context context) {
        super(context);
        clipPath = new Path();
        configureLayerType();
    }

    public RoundClipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipPath = new Path();
        configureLayerType();
    }

    public RoundClipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipPath = new Path();
        configureLayerType();
    }

    public RoundClipLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        clipPath = new Path();
        configureLayerType();
    }

    private void configureLayerType() {
        // Canvas.clipPath is not supported with hardware acceleration before API 18, so from API
        // 11 to 17 the view uses a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        int halfHeight = h / 2;
        // Example: w 200, h 51 gives halfHeight 25 and radius 26, a middle rectangle from x 26 to
        // 175, a left arc in the box 0 to 51 and a right arc in 149 to 200; the shape assumes w is
        // at least h.
        int radius = halfHeight + (h % 2); //Rounded up for odd heights

        clipPath.addRect(new RectF(radius, 0, w - halfHeight, h), Path.Direction.CCW);

        RectF oval = new RectF(0, 0, h, h);
        // Sweeping 180 degrees from 90 traces the left half of the circle, from the bottom through
        // the left to the top; the next arc, from -90, traces the right half.
        clipPath.addArc(oval, 90, 180);

        oval.set(w - h, 0, w, h);
        clipPath.addArc(oval, -90, 180);

        clipPath.close();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Saving and restoring around the children keeps the clip from applying to anything drawn
        // after them.
        int count = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }
}
