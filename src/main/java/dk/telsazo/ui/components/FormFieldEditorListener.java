/*
 * Editor action handler for a FormField. NEXT moves focus to the next sibling in the parent group.
 * DONE and GO hide the soft keyboard. After that, the field's own editor listener decides the
 * result, or, if there is none, its submit callback does.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class FormFieldEditorListener implements TextView.OnEditorActionListener
{
    final FormField formField;

    FormFieldEditorListener(FormField formField)
    {
        this.formField = formField;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        final int formFieldCurrentIndex = formField.parentGroup.indexOfChild(formField);

        if (actionId == EditorInfo.IME_ACTION_NEXT)
        {
            // Precondition: a FormField must follow this one in parentGroup, because the child is
            // cast and used without a check.
            final FormField nextFormField = (FormField) formField.parentGroup.getChildAt(formFieldCurrentIndex + 1);
            nextFormField.gainFocus();
            // Returning false leaves the action unconsumed, and the listeners below are skipped
            // for NEXT.
            return false;
        }

        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO)
        {
            // After hiding the keyboard, DONE and GO fall through, so the listeners below still
            // run.
            final InputMethodManager imm = (InputMethodManager) formField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(formField.inputField.getWindowToken(), 0);
        }

        // A custom editor listener takes precedence, and fieldListener is then never consulted.
        if (formField.editorActionListener != null)
        {
            return formField.editorActionListener.onEditorAction(v, actionId, event);
        }

        if (formField.fieldListener != null)
        {
            // Only the key-down event, or a null event from an IME action, reaches onSubmit, so one
            // key press does not fire it twice.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
            {
                return false;
            }
            return formField.fieldListener.onSubmit();
        }
        return false;
    }
}
