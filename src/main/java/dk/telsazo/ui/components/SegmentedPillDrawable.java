/*
 * Drawable that paints a horizontal pill, made of two end circles joined by a rectangle, across
 * the vertical middle of its bounds. It also paints one short vertical tick per segment, running
 * down to the bottom edge. Color and segment count default to a fixed color and 1 unless they are
 * passed to the two-argument constructor.
 */
package dk.telsazo.ui.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class SegmentedPillDrawable extends Drawable
{
    private int color = Color.parseColor("#006B95");
    private int segments = 1;

    private final Paint paint = new Paint();

    public SegmentedPillDrawable()
    {
    }

    public SegmentedPillDrawable(int segments, int color)
    {
        this();

        this.color = color;
        this.segments = segments;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        long start = SystemClock.elapsedRealtime();
        final int w = getBounds().width();
        final int h = getBounds().height();
        // The pill is a quarter of the height thick: height 80 gives r 10 and a 20-pixel band
        // centered at y 40.
        final int r = getBounds().height() / 8;
        paint.setColor(color);

        paint.setTextSize(30);

        // Left circle
        canvas.drawCircle(r, h / 2, r, paint);
        // Right circle
        canvas.drawCircle(w - r, h / 2, r, paint);
        // Middle rect
        canvas.drawRect(r, h / 2 - r, w - r, h / 2 + r, paint);

        // Precondition: segments must be positive, since 0 here would divide by zero.
        int segmentWidth = w / segments;
        // Ticks are one hundredth of the width wide, truncated, so widths under 100 give
        // zero-width ticks.
        int lineWidth = w / 100;
        for (int i = 0; i < segments; i++)
        {
            // Each tick is centered in its segment: width 300 with 3 segments puts ticks at 50,
            // 150 and 250.
            float x = (i + 0.5F) * segmentWidth;

            // lineWidth / 2 is integer division, so an odd width 5 gives 2 on each side and a tick
            // 4 wide.
            float lineLeft = x - lineWidth / 2;
            // Ticks start at five sixths of the height: for height 120 they span y 100 to 120.
            float lineTop = h / 1.2F;
            float lineRight = x + lineWidth / 2;

            int lineBottom = h;

            canvas.drawRect(lineLeft, lineTop, lineRight, lineBottom, paint);
        }

        long end = SystemClock.elapsedRealtime();
        long duration = end - start;
        Object[] args = {duration};
    }

    @Override
    public final void setAlpha(int alpha)
    {
    }

    @Override
    public final void setColorFilter(ColorFilter cf)
    {

    }

    @Override
    public final int getOpacity()
    {
        return PixelFormat.TRANSLUCENT;
    }

}
