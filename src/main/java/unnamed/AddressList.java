/*
 * Carries a list of addresses in a public final field, stored as given.
 */
package unnamed;

import dk.telsazo.library.model.Address;

import java.util.List;

public final class AddressList {

  public final List<Address> addresses;

  public AddressList(final List<Address> addresses) {
    this.addresses = addresses;
  }

}
