package unnamed;

import dk.telsazo.library.model.AccessKey;

import java.util.List;

/**
 * Exists only to fix the generic argument List<AccessKey> for TypeToken and adds no
 * members.
 */
final class ModelKListToken extends com.google.gson.reflect.TypeToken<List<AccessKey>> {
}
