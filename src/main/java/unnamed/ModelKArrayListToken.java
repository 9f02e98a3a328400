package unnamed;

import dk.telsazo.library.model.AccessKey;

import java.util.ArrayList;

/**
 * Exists only to fix the generic argument ArrayList<AccessKey> for GenericTypeHolder and adds no
 * members.
 */
final class ModelKArrayListToken extends GenericTypeHolder<ArrayList<AccessKey>> {
}
