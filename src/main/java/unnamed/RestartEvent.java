package unnamed;

/**
 * Marker event: ActivityMain finishes, returns to the login screen and confirms a pending lock
 * registration. Not the same as dk.telsazo.event.generic.RestartEvent, which a closed message
 * overlay posts.
 */
public final class RestartEvent {
}
