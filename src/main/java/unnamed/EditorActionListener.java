package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Done or Go (or the enter key) hides the keyboard and submits the form; other actions return
 * false.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    final FormSubmitHandler handler;

    public EditorActionListener(FormSubmitHandler handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || enter) {
            // only the key-down of the enter key submits, so one press does not submit twice
            if (enter && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            InputMethodManager inputManager = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            handler.onSubmit();
            return true;
        }
        return false;
    }
}
