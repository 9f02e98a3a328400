/*
 * Builds two SeparatorImageView children at construction and sets their backgrounds from the
 * styled attributes. It then adds them at wrap-content size, with the second drawn over the first.
 * SeparatorImageView can report one extra drawable state on top of ImageView's own, gated by a
 * showExtraState flag that starts false.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import dk.telsazo.R;

/**
 * Frame holding two separator images stacked in the same spot. Each image gets its background from
 * the TelsazoForm attributes.
 */
public class StepsBarSeparator extends FrameLayout
{
    private static final String TAG = StepsBarSeparator.class.getSimpleName();
    /**
     * The single extra state attribute merged into a separator's drawable state when
     * showExtraState is true.
     */
    private static final int[] SEPARATOR_STATE = new int[] {2130903339};

    /**
     * One LayoutParams instance is shared by both separators.
     */
    private LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    final class SeparatorImageView extends ImageView
    {
        private boolean showExtraState = false;
        SeparatorImageView(Context context)
        {
            super(context);
        }

        @Override
        public final int[] onCreateDrawableState(int extraSpace)
        {
            if (showExtraState)
            {
                // Reserves one extra slot so mergeDrawableStates has room for the single entry in
                // SEPARATOR_STATE.
                final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
                mergeDrawableStates(drawableState, SEPARATOR_STATE);
                return drawableState;
            }
            else
            {
                return super.onCreateDrawableState(extraSpace);
            }
        }
    }

    private SeparatorImageView firstSeparator = null;
    private SeparatorImageView secondSeparator = null;

    public StepsBarSeparator(Context context, AttributeSet attrs)
    {
        // Delegates with defStyleAttr 0, so values come from the XML attributes and the theme
        // only.
        this(context, attrs, 0);
    }

    public StepsBarSeparator(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        firstSeparator = new SeparatorImageView(context);
        secondSeparator = new SeparatorImageView(context);

        // Reading through the theme resolves values given in XML, the default style attribute and
        // the theme.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TelsazoForm, defStyleAttr, 0);
        final int indexCount = a.getIndexCount();
        // getIndex visits only attributes that have a value, so a separator with no drawable set
        // keeps no background.
        for (int i = 0; i < indexCount; i++)
        {
            final int attr = a.getIndex(i);
            // Styleable indexes of the first and second separator images
            switch (attr)
            {
                case 7:
                    final Drawable firstSeparatorDrawable = a.getDrawable(attr);
                    setBackgroundCompat(firstSeparator, firstSeparatorDrawable);
                    break;

                case 8:
                    final Drawable secondSeparatorDrawable = a.getDrawable(attr);
                    setBackgroundCompat(secondSeparator, secondSeparatorDrawable);
                    break;
            }
        }

        // The TypedArray is recycled once both drawables are read and is not touched afterwards.
        a.recycle();

        firstSeparator.setLayoutParams(layoutParams);
        secondSeparator.setLayoutParams(layoutParams);

        // Add order sets drawing order in the FrameLayout, so the second separator draws over the
        // first.
        addView(firstSeparator);
        addView(secondSeparator);

    }

    private static void setBackgroundCompat(View v, Drawable background)
    {
        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            v.setBackgroundDrawable(background);
        }
        else
        {
            v.setBackground(background);
        }
    }

}
