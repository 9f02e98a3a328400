package unnamed;

import dk.telsazo.library.model.Unit;

import java.util.List;

/**
 * Exists only to fix the generic argument List<Unit> for GenericTypeHolder and adds no members.
 */
final class UnitListToken extends GenericTypeHolder<List<Unit>> {
}
