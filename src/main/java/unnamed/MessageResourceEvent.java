package unnamed;

/**
 * Marker event: ActivityMain shows the message that a key was added.
 */
public final class MessageResourceEvent {
}
