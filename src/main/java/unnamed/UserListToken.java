package unnamed;

import dk.telsazo.library.model.login.User;

import java.util.List;

/**
 * Exists only to fix the generic argument List<User> for TypeToken and adds no members.
 */
final class UserListToken extends com.google.gson.reflect.TypeToken<List<User>> {
}
