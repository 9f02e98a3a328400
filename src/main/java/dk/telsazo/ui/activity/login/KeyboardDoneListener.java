/*
 * Editor listener for the phone login fragment. On the Done or Go keyboard action, it hides the
 * soft keyboard and submits only if the submit button is enabled, so the keyboard follows the same
 * rule as the button.
 */
package dk.telsazo.ui.activity.login;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class KeyboardDoneListener implements TextView.OnEditorActionListener {
    final PhoneLoginFragment fragment;

    KeyboardDoneListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both actions are consumed by returning true, even when submit is disabled; any other
        // action returns false so the default handling still runs.
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_GO)) {
            InputMethodManager inputManager = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            if (fragment.submitButton.isEnabled()) {
                PhoneLoginFragment.submit(fragment);
            }
            return true;
        }
        return false;
    }
}
