/*
 * Focus listener that, each time the field's input gains focus, posts a FocusCursorRunnable to
 * move the cursor to the end.
 */
package dk.telsazo.ui.components;

import android.view.View;

final class FormFieldFocusListener implements View.OnFocusChangeListener
{
    final FormField formField;

    FormFieldFocusListener(FormField formField)
    {
        this.formField = formField;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            // The cursor move runs later from the input's message queue, not inside this callback.
            formField.inputField.post(new FocusCursorRunnable(this));
        }
    }
}
