package unnamed;

import dk.telsazo.library.model.AccessKey;

import java.util.ArrayList;

/**
 * Exists only to fix the generic argument ArrayList<AccessKey> for TypeToken and adds no
 * members.
 */
final class ModelKArrayListToken extends com.google.gson.reflect.TypeToken<ArrayList<AccessKey>> {
}
