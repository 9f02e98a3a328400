package unnamed;

import dk.telsazo.library.model.Unit;

import java.util.List;

/**
 * Exists only to fix the generic argument List<Unit> for TypeToken and adds no members.
 */
final class UnitListToken extends com.google.gson.reflect.TypeToken<List<Unit>> {
}
