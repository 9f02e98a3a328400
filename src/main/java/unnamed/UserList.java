/*
 * Wraps a list of users given at construction and returns the same list from its getter.
 */
package unnamed;

import dk.telsazo.library.model.login.User;

import java.util.List;

public final class UserList {
  private final List<User> users;

  public UserList(final List<User> users) {
    this.users = users;
  }

  public final List<User> getUsers() {
    return users;
  }
}
