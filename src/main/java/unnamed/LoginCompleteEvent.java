package unnamed;

/**
 * Marker class with no fields; receivers react to its type alone.
 */
public final class LoginCompleteEvent {
    // no contents
}
