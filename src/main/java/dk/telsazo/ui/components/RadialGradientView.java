/*
 * Fills its whole area with a two-colour radial gradient whose center and radius are fractions of
 * the view size read from XML; the shader is rebuilt on each measure and painted as one rectangle
 * in onDraw.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import dk.telsazo.R;

public class RadialGradientView extends View {

    private final int startColor, endColor;
    private final float radius, centerX, centerY;

    private Paint paint;

    public RadialGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadialGradientView, 0, 0);
        // Attributes are read by raw styleable index; the defaults give a red center fading to
        // black at a radius of one width, centered in the view.
        startColor = typedArray.getColor(4, Color.RED);
        endColor = typedArray.getColor(2, Color.BLACK);
        radius = typedArray.getFloat(3, 1);
        centerX = typedArray.getFloat(0, 0.5f);
        centerY = typedArray.getFloat(1, 0.5f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Skips the shader when width or radius is not positive, since RadialGradient rejects a
        // radius of zero or less; the paint then keeps its previous shader, if any.
        if (width * radius <= 0) {
            return;
        }
        // Example: width 400, height 200, centers 0.5 and radius 1 give center (200, 100) and
        // radius 400; the radius scales with width only, and CLAMP extends endColor beyond it.
        RadialGradient shader = new RadialGradient(width * centerX, height * centerY, width * radius, new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
        paint.setDither(true);
        paint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

}
