/*
 * Change-password handler for EditUserFragment; it opens a new ChangePasswordFragment through
 * navigateFromChild.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

final class UserNavigateListener implements View.OnClickListener {
    final EditUserFragment fragment;

    UserNavigateListener(final EditUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.navigateFromChild(new ChangePasswordFragment(), true, null);
    }
}
