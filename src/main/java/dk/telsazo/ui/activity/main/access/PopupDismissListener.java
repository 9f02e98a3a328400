/*
 * Keeps the AccessFragment it was built with and takes no action when its popup closes.
 */
package dk.telsazo.ui.activity.main.access;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

    final AccessFragment accessView;

    PopupDismissListener(AccessFragment screen) {
        this.accessView = screen;
    }

    @Override
    public final void onDismiss() {
    }
}
