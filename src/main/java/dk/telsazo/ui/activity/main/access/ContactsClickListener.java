/*
 * Captures a contact list when it is built, and on each click asks the access fragment to show its
 * customer popup for that list.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;

import java.util.List;

final class ContactsClickListener implements View.OnClickListener {

    final AccessFragment accessView;

    final List contacts;

    ContactsClickListener(AccessFragment screen, List contacts) {
        this.accessView = screen;
        this.contacts = contacts;
    }

    @Override
    public final void onClick(View view) {
        this.accessView.showCustomerPopup(this.contacts);
    }
}
