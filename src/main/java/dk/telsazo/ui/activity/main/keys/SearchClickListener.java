/*
 * Search action button. It switches the keys activity into search mode, which fades the search
 * container in and then focuses the field.
 */
package dk.telsazo.ui.activity.main.keys;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

    final ActivityKeys activity;

    SearchClickListener(ActivityKeys activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        activity.setTitleBarState(ActivityKeys.TitleBarState.SEARCH);
    }
}
