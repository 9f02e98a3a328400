/*
 * Drawable that fills its bounds with the end color, then paints a radial gradient circle running
 * from the start color at the center to the end color at the radius. The colors are two fixed
 * defaults unless they are passed to the two-argument constructor.
 */
package dk.telsazo.ui.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class GradientCircleDrawable extends Drawable
{
    private int startColor = Color.parseColor("#65d7fe");
    private int endColor = Color.parseColor("#2db4e2");

    private final Paint paint = new Paint();

    public GradientCircleDrawable()
    {
    }

    public GradientCircleDrawable(int startColor, int endColor)
    {
        this();

        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        long startMs = SystemClock.elapsedRealtime();
        // Drawing uses the bounds' size from 0,0, not the bounds' left and top offsets.
        final int w = getBounds().width();
        final int h = getBounds().height();
        // w / 2 is integer division before widening, so odd sizes round down: a width of 101 gives
        // cx 50.
        final float cx = w / 2;
        final float cy = h / 2;
        // The radius is half the larger side, so on a non-square bound the circle extends past the
        // shorter sides; 200 by 100 gives radius 100.
        final float radius = Math.max(w, h) / 2;
        paint.setColor(endColor);

        canvas.drawRect(0, 0, w, h, paint);
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // A new RadialGradient is built on every draw, and MIRROR tiling only applies beyond the
        // radius, which this circle does not reach.
        paint.setShader(new RadialGradient(cx, cy, radius, startColor, endColor, Shader.TileMode.MIRROR));

        canvas.drawCircle(cx, cy, radius, paint);

        long endMs = SystemClock.elapsedRealtime();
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
        // Always reports TRANSLUCENT, whatever colors are in use.
        return PixelFormat.TRANSLUCENT;
    }

}
