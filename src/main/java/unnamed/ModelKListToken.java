package unnamed;

import dk.telsazo.library.model.AccessKey;

import java.util.List;

/**
 * Exists only to fix the generic argument List<AccessKey> for GenericTypeHolder and adds no
 * members.
 */
final class ModelKListToken extends GenericTypeHolder<List<AccessKey>> {
}
