package dk.telsazo.ui.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dk.telsazo.model.KeyValueText;

/**
 * Shows the chosen contacts by name (the number when a contact has no name) on one line, cut
 * off with an ellipsis when they do not fit.
 */
public class ContactsOverflowView extends TextView
{
    public ContactsOverflowView(Context context)
    {
        super(context);
        init();
    }

    public ContactsOverflowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ContactsOverflowView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public final void setContacts(List<KeyValueText> contacts)
    {
        List<String> names = new ArrayList<>();
        for (KeyValueText contact : contacts)
        {
            names.add(TextUtils.isEmpty(contact.getKey()) ? contact.getValue() : contact.getKey());
        }
        setText(TextUtils.join(", ", names));
    }
}
