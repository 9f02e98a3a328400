/*
 * Event carrying a User; the no-argument constructor leaves user null.
 */
package dk.telsazo.event.registration;

import dk.telsazo.library.model.login.User;

public final class UserEvent {

	private User user;

	public UserEvent(User user) {
		this.user = user;
	}

	public UserEvent() {
	}

	public User getUser() {
		return user;
	}
}
