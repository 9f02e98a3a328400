/*
 * Handles a tap on a row of the customer popup. The row's customer becomes the fragment's
 * selection, the message label is refreshed, and the popup is dismissed.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.manager.LoginManager;

import java.util.List;

final class CustomerItemClickListener2 implements AdapterView.OnItemClickListener {
  final CustomerSelectFragment owner;
  final List customers;
  final PopupWindow popup;

  CustomerItemClickListener2(CustomerSelectFragment customerselectfragment, List list, PopupWindow popup) {
      owner = customerselectfragment;
      customers = list;
    this.popup = popup;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
  {

    owner.selectedCustomer = (Customer)customers.get(i);
    // The UNKNOWN placeholder only changes the title bar subtitle. A real customer goes to
    // LoginManager.updateCustomer instead.
    if(Customer.UNKNOWN.equals(owner.selectedCustomer))
      owner.titleBar.setSubtitle(owner.selectedCustomer.toString());
    else
      LoginManager.getInstance().updateCustomer(owner.selectedCustomer, owner.getActivity());
    CustomerSelectFragment.refreshSelectedLabel(owner, owner.selectedCustomer);
    popup.dismiss();
  }
}
