package unnamed;

import dk.telsazo.library.model.Address;

import java.util.List;

/**
 * Exists only to fix the generic argument List<Address> for TypeToken and adds no members.
 */
final class AddressListToken extends com.google.gson.reflect.TypeToken<List<Address>> {
}
