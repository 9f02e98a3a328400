/*
 * Reacts to page selection in ActivityMain's pager. It first tells every other page that it was
 * left, then does work for the selected page. On the users page it either shows the customer
 * choice or syncs the session's customer, depending on the user's type, and asks for progress
 * while contacts are still loading. On the give-access page it refreshes the user role once
 * contacts are complete, or posts a message when they are not.
 */
package dk.telsazo.ui.activity.main;

import android.support.v4.view.ViewPager;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.event.generic.MessageEvent;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.Session;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.AccountManager;
import dk.telsazo.manager.ContactManager;
import dk.telsazo.manager.LoginManager;
import dk.telsazo.ui.activity.main.access.FragmentGiveAccess;

import java.util.List;

import unnamed.UsersFragment;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ActivityMain activity;

    PageChangeListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        //Tell the other pages that they are no longer selected
        for (int i = 0; i < activity.pagerAdapter.getCount(); i++) {
            if (i != position) {
                activity.pagerAdapter.getPage(i).onPageUnselected();
            }
        }

        ActivityMain.PageFragment page = activity.pagerAdapter.getPage(position);
        if (page instanceof UsersFragment) {
            UsersFragment usersFragment = (UsersFragment) page;

            List<Customer> customers = AccountManager.getInstance(activity).getCustomers();
            // The type is resolved from the fetched customers; types other than ADMIN_MULTI and
            // OWNER_ADMIN change nothing here.
            switch(User.getInstance().resolveType(customers)) {
                case ADMIN_MULTI:
                    //Ok, show popup
                    usersFragment.showCustomerPopup(customers);
                    // The session is updated only when the user has a customer with an id and that
                    // customer differs from the session's customer.
                    if(User.getInstance().getCustomer() != null && User.getInstance().getCustomer().getId() != null) {
                        if(!Session.getInstance().getCustomer().equals(User.getInstance().getCustomer())) {
                            //The customer differs from the one in the session: update it
                            LoginManager.getInstance().updateCustomer(User.getInstance().getCustomer(), activity);
                        }
                    }

                    break;
                case OWNER_ADMIN:
                    // OWNER_ADMIN updates the session's customer every time, without any
                    // comparison.
                    LoginManager.getInstance().updateCustomer(User.getInstance().getCustomer(), activity);
                    break;
                default:
                    break;
            }
            // A ProgressEvent is posted while contacts are incomplete; ActivityMain drops it if
            // the entry reveal is still running.
            if(!ContactManager.getInstance(activity).getData().isComplete()) {
                EventBus.getDefault().post(new ProgressEvent());
            }

        } else if(page instanceof FragmentGiveAccess) {
            FragmentGiveAccess give = (FragmentGiveAccess) page;

            // Complete contacts refresh the page's user role and end the handling; otherwise the
            // blank-contacts message is posted.
            if(ContactManager.getInstance(give.getActivity()).getData().isComplete()) {
                give.refreshUserRole();
                return;
            }

            EventBus.getDefault().post(new MessageEvent(R.string.message_blanc_contacts));
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
