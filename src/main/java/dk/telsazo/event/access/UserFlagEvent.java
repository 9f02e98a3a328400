/*
 * Pairs a user with a boolean flag, both set once at construction and read through getUser and
 * isFlag.
 */
package dk.telsazo.event.access;

import dk.telsazo.library.model.login.User;

public final class UserFlagEvent {

    private User user;
    private boolean flag;

    public UserFlagEvent(User user, boolean flag) {
        this.user = user;
        this.flag = flag;
    }

    public final User getUser() {
        return user;
    }

    public final boolean isFlag() {
        return flag;
    }
}
