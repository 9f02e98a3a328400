package dk.telsazo.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows an error message; a tap shows the whole message in a dialog (ErrorTextClickListener).
 */
public class ErrorTextView extends TextView
{
    /**
     * The last text set, read by ErrorTextClickListener at click time.
     */
    CharSequence message;

    public ErrorTextView(Context context)
    {
        super(context);
        setOnClickListener(new ErrorTextClickListener(this));
    }

    public ErrorTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOnClickListener(new ErrorTextClickListener(this));
    }

    public ErrorTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new ErrorTextClickListener(this));
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        message = text;
        super.setText(text, type);
    }
}
