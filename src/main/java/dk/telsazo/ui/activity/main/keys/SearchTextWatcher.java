/*
 * Filters the keys list as the search text changes, passing the whole current text to the
 * adapter's filter on each change. The other two callbacks do nothing.
 */
package dk.telsazo.ui.activity.main.keys;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    final ActivityKeys activity;

    SearchTextWatcher(ActivityKeys activity) {
        this.activity = activity;
    }

    @Override public void afterTextChanged(Editable editable) {

    }

    @Override public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        activity.keysAdapter.getFilter().filter(charSequence);
    }

    @Override public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
