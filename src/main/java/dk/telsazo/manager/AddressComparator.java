/*
 * Orders Address objects by their short names in String natural order. Both arguments are cast, so
 * a non-Address item throws ClassCastException, and a null short name on the first item throws
 * NullPointerException.
 */
package dk.telsazo.manager;

import dk.telsazo.library.model.Address;

import java.util.Comparator;

final class AddressComparator implements Comparator {
    final ContactManager manager;

    AddressComparator(ContactManager manager) {
        this.manager = manager;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        Address address1 = (Address) object1;
        Address address2 = (Address) object2;
        return address1.getShortName().compareTo(address2.getShortName());
    }
}
