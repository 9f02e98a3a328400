/*
 * Opens a new EditUserFragment from the main menu's user row through navigateFromChild.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

final class MainMenuEditUserListener implements View.OnClickListener {
    final MainMenuFragment fragment;

    MainMenuEditUserListener(final MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.navigateFromChild(new EditUserFragment(), true, null);
    }
}
