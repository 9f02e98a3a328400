/*
 * Carries a list of address groups kept by reference, so getList returns the sender's own list.
 */
package dk.telsazo.event.access;

import dk.telsazo.library.model.AddressGroup;

import java.util.List;

public final class AccessListEvent {

    private List<AddressGroup> list;

    public AccessListEvent(List<AddressGroup> list) {
        this.list = list;
    }

    public final List<AddressGroup> getList() {
        return list;
    }
}
