/*
 * Runnable posted by FormFieldFocusListener that places the focused form field's cursor after its
 * last character.
 */
package dk.telsazo.ui.components;

final class FocusCursorRunnable implements Runnable
{
    final FormFieldFocusListener focusListener;

    FocusCursorRunnable(FormFieldFocusListener focusListener)
    {
        this.focusListener = focusListener;
    }

    @Override
    public final void run()
    {
        focusListener.formField.inputField.setSelection(focusListener.formField.inputField.length());
    }
}
