package dk.telsazo.ui.components;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Helper class that handles text change in a text field
 *
 */
final class BluetoothPartTextWatcher implements TextWatcher {
    final BluetoothPartEditText editText;

    BluetoothPartTextWatcher(BluetoothPartEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // updating stays true while an uppercase replacement is pending, so the edits made by that
        // task are ignored here.
        if (editText.updating) {
            return;
        }

        String upperCase = s.toString().toUpperCase();
        if (!s.toString().equals(upperCase)) {
            // Replace any characters with their uppercase alternatives
            editText.updating = true;
            // The replacement runs after this event. UppercaseReplaceTask then does the length
            // check on the final text.
            editText.post(new UppercaseReplaceTask(this, upperCase));
            return;
        }

        handleLengthChange(s);
    }

    final void handleLengthChange(Editable editable) {
        // Each field holds 2 characters. E.g. "ABC" keeps "AB" and "C" moves to nextField. Without
        // a nextField, longer text stays.
        if (editable.length() > 2 && editText.nextField != null) {
            // The user typed more than the limit into this box, so we will move
            // the rest to the next field!
            String substring = editable.toString();

            // clear() re-enters this watcher with empty text and may post a focus move to
            // previousField. The split task is posted afterwards, so nextField gets focus last.
            editable.clear();
            editable.append(substring.substring(0, 2));

            // Only transfer focus and set next text after we've handled this event...
            editText.post(new SplitRemainderTask(this, substring));
        } else if (editable.length() == 0 && editText.previousField != null) {
            // Backspace over - move focus back to previous field!
            editText.post(new FocusSecondFieldTask(this));
        }
    }
}
