/*
 * Text watcher that reacts to every edit. It sets the form field's label state from whether any
 * text is present, resets the error state to normal, and then notifies the input listener if one
 * is set.
 */
package dk.telsazo.ui.components;

import android.text.Editable;
import android.text.TextWatcher;

final class FormFieldTextWatcher implements TextWatcher
{
    final FormField formField;

    FormFieldTextWatcher(FormField formField)
    {
        this.formField = formField;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Any non-empty text gives LABEL, and clearing the field to empty returns it to HINT.
        FormField.LabelState newLabelState = s.length() > 0 ? FormField.LabelState.LABEL : FormField.LabelState.HINT;
        formField.updateLabelState(newLabelState);
        formField.updateErrorState(FormField.ErrorState.NORMAL);

        if (formField.inputListener != null)
        {
            formField.inputListener.onInputChanged();
        }
    }
}
