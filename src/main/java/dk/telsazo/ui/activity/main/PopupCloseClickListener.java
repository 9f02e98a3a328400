/*
 * Click handler for the back icon in the door selection popup; it dismisses the popup when one is
 * set, which runs PopupDismissListener.
 */
package dk.telsazo.ui.activity.main;

import android.view.View;

final class PopupCloseClickListener implements View.OnClickListener {

    PopupCloseClickListener(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    final MainScreen mainScreen;

    @Override
    public final void onClick(View view) {
        if (this.mainScreen.popupWindow != null) {
            this.mainScreen.popupWindow.dismiss();
        }
    }
}
