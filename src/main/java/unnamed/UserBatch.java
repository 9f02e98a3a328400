/*
 * Carries a list of users in a public final field, stored by reference.
 */
package unnamed;

import dk.telsazo.library.model.login.User;

import java.util.List;

public final class UserBatch {
  public final List<User> users;

  public UserBatch(final List<User> users) {
    this.users = users;
  }
}
