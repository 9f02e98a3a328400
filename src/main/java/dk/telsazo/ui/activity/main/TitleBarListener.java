/*
 * Handles the main screen title bar's three buttons by starting activities from the MainScreen it
 * was built with.
 */
package dk.telsazo.ui.activity.main;

import android.content.Intent;

import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.ui.activity.main.keys.ActivityKeys;
import dk.telsazo.ui.activity.main.notifications.ActivityNotifications;
import dk.telsazo.ui.activity.menu.ActivityMenu;
import dk.telsazo.ui.components.TitleBar;

final class TitleBarListener implements TitleBar.TitleBarListener {
    TitleBarListener(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    final MainScreen mainScreen;

    @Override
    public final void onAccountClick() {
        // Hides the info indicator that MainScreen shows on a NEW_MESSAGE push before opening the
        // notifications screen.
        mainScreen.titleBar.setInfoVisible(false);
        mainScreen.startActivity(new Intent(mainScreen.getContext(), ActivityNotifications.class));
    }

    @Override
    public final void onHelpClick() {
        // The keys screen opens only when the mobile config exists and both door names and all
        // accessible addresses are enabled; otherwise the click does nothing.
        if (MobileConfig.getInstance() != null && MobileConfig.getInstance().shouldShowDoorNames() && MobileConfig.getInstance().isShowAllAccessibleAddresses()) {
            mainScreen.startActivity(new Intent(mainScreen.getContext(), ActivityKeys.class));
        }
    }

    @Override
    public final void onMenuClick() {
        mainScreen.startActivity(new Intent(mainScreen.getActivity(), ActivityMenu.class));
    }
}
