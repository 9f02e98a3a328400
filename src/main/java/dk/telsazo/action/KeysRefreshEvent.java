package dk.telsazo.action;

/**
 * Marker class with no fields; receivers react to its type alone.
 */
public final class KeysRefreshEvent {
    // no contents
}
