/*
 * Gson-mapped notification setting linking a user to a notifier user with an enabled flag.
 * Equality and hashing use user, notifier and enabled but not the id, and copyWithUserId builds a
 * stripped copy.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.model.login.User;


public class UserNotifier {

    @SerializedName("id")
    private Long notificationId;

    @SerializedName("user")
    private User user;

    @SerializedName("notifier")
    private User notifier;

    @SerializedName("enabled")
    private boolean enabled;

    public final User getUser() {
        return user;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setUser(User user) {
        this.user = user;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserNotifier that = (UserNotifier) o;

        // The id is ignored, so records with different ids but the same user, notifier and flag
        // are equal.
        if (enabled != that.enabled) return false;
        if (user != null ? !user.equals(that.user) : that.user != null) return false;
        return notifier != null ? notifier.equals(that.notifier) : that.notifier == null;

    }

    @Override
    public int hashCode() {
        int result = user != null ? user.hashCode() : 0;
        result = 31 * result + (notifier != null ? notifier.hashCode() : 0);
        // e.g. null user, null notifier, enabled: 31 * (31 * 0 + 0) + 1 = 1.
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }

    public final UserNotifier copyWithUserId() {
        UserNotifier userNotifier = new UserNotifier();
        userNotifier.enabled = enabled;
        User user = new User();
        // Only enabled and the user's id carry over; id and notifier stay null, and this.user must
        // be non-null.
        user.setId(this.user.getId());
        userNotifier.user = user;
        return userNotifier;
    }
}
