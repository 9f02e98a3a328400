/*
 * Swipe-to-refresh handler for the users list. A pull asks the contact manager, obtained from the
 * fragment's activity, to reload all data through loadAllIfLoggedIn.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import dk.telsazo.manager.ContactManager;

final class AccessRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final UsersFragment fragment;

    AccessRefreshListener(UsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        ContactManager.getInstance(fragment.getActivity()).loadAllIfLoggedIn();
    }
}
