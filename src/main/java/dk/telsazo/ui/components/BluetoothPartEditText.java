package dk.telsazo.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * One two-character part of a Bluetooth address. BluetoothPartTextWatcher keeps it upper case,
 * moves extra characters on to nextField and moves focus back to previousField when it is emptied.
 */
public class BluetoothPartEditText extends EditText
{
    BluetoothPartEditText previousField;
    BluetoothPartEditText nextField;
    /**
     * True while an upper-case replacement is pending, so that the watcher ignores its edits.
     */
    boolean updating;

    public BluetoothPartEditText(Context context)
    {
        super(context);
        addTextChangedListener(new BluetoothPartTextWatcher(this));
    }

    public BluetoothPartEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        addTextChangedListener(new BluetoothPartTextWatcher(this));
    }

    public BluetoothPartEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new BluetoothPartTextWatcher(this));
    }

    public final void setPrevious(BluetoothPartEditText previous)
    {
        previousField = previous;
    }

    public final void setNext(BluetoothPartEditText next)
    {
        nextField = next;
    }
}
