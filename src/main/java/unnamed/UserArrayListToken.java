package unnamed;

import dk.telsazo.library.model.login.User;

import java.util.ArrayList;

/**
 * Exists only to fix the generic argument ArrayList<User> for TypeToken and adds no
 * members.
 */
final class UserArrayListToken extends com.google.gson.reflect.TypeToken<ArrayList<User>> {
}
