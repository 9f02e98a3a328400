package unnamed;

import dk.telsazo.library.model.UnitConfig;

import java.util.List;

/**
 * Exists only to fix the generic argument List<UnitConfig> for TypeToken and adds no
 * members.
 */
final class ModelListToken extends com.google.gson.reflect.TypeToken<List<UnitConfig>> {
}
