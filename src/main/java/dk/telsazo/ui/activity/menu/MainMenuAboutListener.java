/*
 * Opens a new AboutFragment from the main menu's About row through navigateFromChild.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

final class MainMenuAboutListener implements View.OnClickListener {
    final MainMenuFragment fragment;

    MainMenuAboutListener(final MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.navigateFromChild(new AboutFragment(), true, null);
    }
}
