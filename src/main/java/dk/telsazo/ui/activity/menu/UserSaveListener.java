/*
 * Save button handler for EditUserFragment; it forwards to onSubmit, which writes only when
 * hasChanges holds.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

final class UserSaveListener implements View.OnClickListener {
    final EditUserFragment fragment;

    UserSaveListener(final EditUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.onSubmit();
    }
}
