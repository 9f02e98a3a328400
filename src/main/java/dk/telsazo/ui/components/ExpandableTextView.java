package dk.telsazo.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A row that wraps one text view. setContent plays the expand animation: the text fades in, the
 * row takes its measured expanded height, and the text then shows as one line cut off at the start.
 * Text set with setText keeps the current state.
 */
public class ExpandableTextView extends FrameLayout
{
    static final String TAG = ExpandableTextView.class.getSimpleName();

    TextView textView;
    boolean expanded;
    /**
     * Alpha of the text while expanded.
     */
    float targetAlpha = 1f;
    /**
     * Height measured while expanded, 0 until the first measurement.
     */
    int expandedHeight;
    /**
     * Height of the row beyond the text view.
     */
    int extraHeight;

    public ExpandableTextView(Context context)
    {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        textView = new TextView(getContext());
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        textView.post(new ExpandableTextSingleLineTask(this));
    }

    public final CharSequence getText()
    {
        return textView.getText();
    }

    public final void setText(CharSequence text)
    {
        textView.setText(text);
        // the line mode of the current state applies to the new text too
        textView.post(new ExpandableTextEllipsisTask(this));
    }

    public final void setContent(String content)
    {
        expanded = true;
        setText(content);
        Animation animation = new AlphaAnimation(0f, targetAlpha);
        animation.setDuration(300);
        animation.setAnimationListener(new ExpandAnimationListener(this));
        startAnimation(animation);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // measured again after this layout pass, for the height the expanded state takes
        post(new MeasureHeightTask(this, MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)));
    }

    /**
     * Expanded rows take the measured expanded height once there is one; the others wrap their
     * content.
     */
    static void applyExpandState(ExpandableTextView view)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null)
        {
            params.height = view.expanded && view.expandedHeight > 0 ? view.expandedHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
        }
    }
}
