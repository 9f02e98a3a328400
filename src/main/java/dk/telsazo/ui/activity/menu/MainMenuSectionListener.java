/*
 * Device row handler: it opens a new AddressListFragment and gives it the main menu's title bar
 * before navigating, so the child uses the same bar.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

final class MainMenuSectionListener implements View.OnClickListener {
    final MainMenuFragment fragment;

    MainMenuSectionListener(final MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        final AddressListFragment addressListFragment = new AddressListFragment();
        addressListFragment.setTitleBar(fragment.titleBar);
        fragment.navigateFromChild(addressListFragment, true, null);
    }
}
