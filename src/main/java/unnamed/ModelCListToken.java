package unnamed;

import dk.telsazo.library.model.AddressGroup;

import java.util.List;

/**
 * Exists only to fix the generic argument List<AddressGroup> for TypeToken and adds no
 * members.
 */
final class ModelCListToken extends com.google.gson.reflect.TypeToken<List<AddressGroup>> {
}
