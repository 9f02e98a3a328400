package dk.telsazo.event.generic;

/**
 * Marker class with no fields; receivers react to its type alone.
 */
public final class SyncEvent {
    // no contents
}
