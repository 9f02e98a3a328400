package unnamed;

import dk.telsazo.library.model.login.User;

import java.util.ArrayList;

/**
 * Exists only to fix the generic argument ArrayList<User> for GenericTypeHolder and adds no
 * members.
 */
final class UserArrayListToken extends GenericTypeHolder<ArrayList<User>> {
}
