package dk.telsazo.ui.activity.menu;

import android.widget.PopupWindow;

/**
 * Registered as the customer popup's dismiss listener. onDismiss is empty, so a dismissal triggers
 * nothing further here.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final AddressListFragment fragment;

    PopupDismissListener(AddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
    }
}
