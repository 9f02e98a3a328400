/*
 * Keeps the check box square by making its measured height equal to its measured width.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class OvalBackgroundCheckBox extends CheckBox {

    public OvalBackgroundCheckBox(Context context) {
        super(context);
    }

    public OvalBackgroundCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OvalBackgroundCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OvalBackgroundCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for EXACTLY and AT_MOST and the suggested minimum for
        // UNSPECIFIED; the height spec is ignored, so a width of 48 with a height of 100 measures
        // 48 by 48.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, width);
        Object[] dimensions = {width, width};
    }


}
