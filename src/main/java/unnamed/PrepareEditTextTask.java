package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Focuses the field, puts the cursor at its end and shows the keyboard for it. Nothing happens
 * once the fragment is detached.
 */
final class PrepareEditTextTask implements Runnable {
    final BaseFragment fragment;
    final EditText editText;

    PrepareEditTextTask(BaseFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public final void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        InputMethodManager inputManager = (InputMethodManager) fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
