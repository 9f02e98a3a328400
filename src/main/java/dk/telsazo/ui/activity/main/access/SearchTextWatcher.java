/*
 * Filters the result list as the user types, and attaches the adapter on the first keystroke if no
 * load has attached it yet.
 */
package dk.telsazo.ui.activity.main.access;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Listens for user input characters in the search field
 */
final class SearchTextWatcher implements TextWatcher {
    final AccessSearchFragment fragment;

    SearchTextWatcher(AccessSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // LoadUsersTask attaches the adapter only for a non-empty load, so this ensures the filter
        // results are shown.
        if(fragment.resultList.getAdapter() == null) {
            fragment.resultList.setAdapter(fragment.adapter);
        }
        // Filters with the whole current text on each change.
        fragment.adapter.getFilter().filter(charSequence);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // nothing to do
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // nothing to do
    }
}
