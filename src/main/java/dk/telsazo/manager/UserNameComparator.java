/*
 * Orders users by last name and puts users with a null last name after everyone else; two null
 * last names compare as equal. Example: Berg, null, Alm sorts to Alm, Berg, null.
 */
package dk.telsazo.manager;

import dk.telsazo.library.model.login.User;

import java.util.Comparator;

final class UserNameComparator implements Comparator {
    final ContactManager manager;

    UserNameComparator(ContactManager manager) {
        this.manager = manager;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        User user1 = (User) object1;
        User user2 = (User) object2;
        if (null == user1.getLastName()) {
            if (null == user2.getLastName()) return 0;
            else return 1;
        } else if (null == user2.getLastName()) return -1;
        else
        return user1.getLastName().compareTo(user2.getLastName());
    }
}
