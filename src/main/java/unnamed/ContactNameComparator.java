/*
 * Orders KeyValueText entries by key ignoring case, lowercasing both keys in the default locale;
 * loadContacts sorts with it.
 */
package unnamed;

import java.util.Comparator;

import dk.telsazo.model.KeyValueText;

final class ContactNameComparator implements Comparator {
    @Override
    public final int compare(Object _keyValue, Object _another) {
        KeyValueText l_keyValue = (KeyValueText)_keyValue;
        KeyValueText l_another = (KeyValueText)_another;
        return l_keyValue.getKey().toLowerCase().compareTo(l_another.getKey().toLowerCase());
    }
}
