/*
 * Passes the current selection to the fragment's selection callback when the continue panel is
 * tapped.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;

/**
 * Handles clicks on the selection panel
 */
final class SelectionDoneListener implements View.OnClickListener {
    final AccessSearchFragment fragment;

    SelectionDoneListener(AccessSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if(fragment.selectionCallback != null) {
            // The fragment's own list object is passed, not a copy.
            fragment.selectionCallback.onResult(fragment.selected);
        }
    }
}
