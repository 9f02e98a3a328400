/*
 * Reacts to the key-access switch for one user by asking ContactManager to enable or disable that
 * user's key. It reuses the UserNotifier the adapter already holds, or creates one.
 */
package unnamed;

import android.widget.CompoundButton;

import dk.telsazo.library.model.UserNotifier;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.ContactManager;

final class KeyAccessListener implements CompoundButton.OnCheckedChangeListener {

    final UserAccessAdapter owner;
    final User user;

    KeyAccessListener(UserAccessAdapter owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserNotifier access = this.owner.findAccess(this.user);
        if (access == null)
            access = new UserNotifier();

        access.setUser(this.user);

        ContactManager.getInstance(this.owner.context).setKeyEnabled(access, isChecked);
        // Marking the user pending makes the adapter show its spinner until a ModelEvent or
        // ModelPairEvent removes the user again.
        this.owner.pendingKeys.add(this.user);
        this.owner.notifyDataSetChanged();
    }

}
