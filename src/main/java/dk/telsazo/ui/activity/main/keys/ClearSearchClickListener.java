/*
 * Clear button of the search bar. A click empties a non-empty query, and a click on an already
 * empty field leaves search mode.
 */
package dk.telsazo.ui.activity.main.keys;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {

    final ActivityKeys activity;

    ClearSearchClickListener(ActivityKeys activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        if (activity.searchField.getText().length() > 0) {
            activity.searchField.setText("");
        } else {
            activity.setTitleBarState(ActivityKeys.TitleBarState.NORMAL);
        }
    }
}
