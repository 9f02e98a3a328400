package unnamed;

import dk.telsazo.library.model.login.User;

import java.util.List;

/**
 * Exists only to fix the generic argument List<User> for GenericTypeHolder and adds no members.
 */
final class UserListToken extends GenericTypeHolder<List<User>> {
}
