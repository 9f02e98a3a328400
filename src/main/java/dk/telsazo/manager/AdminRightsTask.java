/*
 * Runnable that grants or removes the admin role for one user on the server, depending on the
 * admin flag, then posts the reloaded user list and a UserEvent on the EventBus. Any exception
 * from the REST calls or the list reload is logged and reported as a UserFlagEvent carrying the
 * same user and flag instead.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.access.UserEvent;
import dk.telsazo.event.access.UserFlagEvent;
import dk.telsazo.library.model.login.User;

import unnamed.RestClient;
import unnamed.UserBatch;

final class AdminRightsTask implements Runnable {
  final ContactManager manager;
  final boolean admin;
  final User user;

  AdminRightsTask(ContactManager manager, boolean admin, User user) {
    this.manager = manager;
    this.admin = admin;
    this.user = user;
  }

  @Override
  public final void run() {
    try {
      if (admin) {
        RestClient.addAdminRole(manager.context, user);
      } else {
        RestClient.removeAdminRole(manager.context, user);
      }

      // propagate change
      EventBus.getDefault().post(new UserBatch(RestClient.getUsers(manager.context)));
      EventBus.getDefault().post(new UserEvent(user, admin));
    } catch (Exception e) {
      Log.e(ContactManager.TAG, "Can't change admin rights", e);
      // report failure
      EventBus.getDefault().post(new UserFlagEvent(user, admin));
    }
  }
}
