/*
 * Holds a user and a boolean, both final and set once in the constructor; getUser returns the
 * user.
 */
package dk.telsazo.event.access;

import dk.telsazo.library.model.login.User;

public final class UserEvent {

    private final User user;

    private final boolean flag;

    public UserEvent(User user, boolean value) {

        this.user = user;
        this.flag = value;
    }

    public final User getUser() {
        return user;
    }
}
