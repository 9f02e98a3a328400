/*
 * Orders address groups by address name with case-sensitive string comparison. A group without an
 * address counts as an empty name, so it sorts ahead of any named group.
 */
package dk.telsazo.ui.activity.main.keys;

import dk.telsazo.library.model.AddressGroup;

import java.util.Comparator;

final class KeyGroupNameComparator implements Comparator {

    final ActivityKeys activity;

    KeyGroupNameComparator(ActivityKeys activity) {
        this.activity = activity;
    }

    @Override public int compare(Object lhs, Object rhs) {
        AddressGroup lAg = (AddressGroup) lhs;
        AddressGroup rAg = (AddressGroup) rhs;
        String lKey = (lAg.getAddress() != null ? lAg.getAddress().getName() : "");
        String rKey = (rAg.getAddress() != null ? rAg.getAddress().getName() : "");
        return lKey.compareTo(rKey);
    }
}
