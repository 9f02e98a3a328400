/*
 * Dismiss listener for the customer picker popup. It holds the users fragment, and dismissal
 * triggers no further action.
 */
package unnamed;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final UsersFragment fragment;

    PopupDismissListener(UsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
    }
}
