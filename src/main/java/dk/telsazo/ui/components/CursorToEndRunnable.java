/*
 * Runnable that moves the form field's input cursor to the end of its current text.
 */
package dk.telsazo.ui.components;

final class CursorToEndRunnable implements Runnable
{
    final FormField formField;

    CursorToEndRunnable(FormField formField)
    {
        this.formField = formField;
    }

    @Override
    public final void run()
    {
        // A selection at length() is a collapsed cursor after the last character; for empty text
        // it is 0.
        formField.inputField.setSelection(formField.inputField.length());
    }
}
