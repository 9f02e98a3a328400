/*
 * Handles the admin switch for one user by asking ContactManager to set that user active or
 * inactive.
 */
package unnamed;

import android.widget.CompoundButton;

import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.ContactManager;

final class UserAccessListener implements CompoundButton.OnCheckedChangeListener {

    final UserAccessAdapter owner;
    final User user;

    UserAccessListener(UserAccessAdapter owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ContactManager.getInstance(this.owner.context).setUserActive(this.user, isChecked);
        // Marks the user pending so the row's spinner shows until a UserEvent or UserFlagEvent
        // reaches the adapter.
        this.owner.pendingUsers.add(this.user);
        this.owner.notifyDataSetChanged();
    }

}
