package unnamed;

import dk.telsazo.library.model.UserNotifier;

import java.util.List;

/**
 * Exists only to fix the generic argument List<UserNotifier> for TypeToken and adds no
 * members.
 */
final class ModelFListToken extends com.google.gson.reflect.TypeToken<List<UserNotifier>> {
}
