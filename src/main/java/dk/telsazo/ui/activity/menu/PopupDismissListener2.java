/*
 * Dismiss listener for the customer popup; it takes no action when the popup closes.
 */
package dk.telsazo.ui.activity.menu;

import android.widget.PopupWindow;

final class PopupDismissListener2 implements PopupWindow.OnDismissListener {
  final CustomerSelectFragment owner;

  PopupDismissListener2(CustomerSelectFragment customerselectfragment) {
      owner = customerselectfragment;
  }

  @Override
  public final void onDismiss() {
  }
}
