/*
 * Switches the pager for a PageChangeAction after being posted to the pager's queue. GIVE_KEYS
 * opens page 2 (give access), MANAGE_ACCESS opens page 0 (users), and other types do nothing.
 */
package dk.telsazo.ui.activity.main;

import dk.telsazo.action.PageChangeAction;

final class PageChangeRunnable implements Runnable {
    final ActivityMain activity;
    final PageChangeAction action;

    PageChangeRunnable(ActivityMain activity, PageChangeAction action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action.getType()) {
            case GIVE_KEYS: {
                activity.viewPager.setCurrentItem(2);
                break;
            }
            case MANAGE_ACCESS: {
                activity.viewPager.setCurrentItem(0);
                break;
            }
            default: break;
        }
    }
}
