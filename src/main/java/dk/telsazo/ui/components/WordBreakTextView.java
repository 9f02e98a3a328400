/*
 * TextView whose setText sets the text at once, then posts a WordBreakTextSetter with the same
 * text and type to run later from the view's queue. setTextInternal gives that setter a way to
 * reach the base setText.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class WordBreakTextView extends TextView
{

    public WordBreakTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WordBreakTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        super.setText(text, type);

        // The setter captures this call's text and type, so each setText posts its own setter with
        // its own values.
        post(new WordBreakTextSetter(this, text, type));
    }

    /**
     * Sets the broken text without posting another WordBreakTextSetter.
     */
    final void setTextInternal(CharSequence text, BufferType type)
    {
        super.setText(text, type);
    }

}
