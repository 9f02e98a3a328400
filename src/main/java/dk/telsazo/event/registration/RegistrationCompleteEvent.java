package dk.telsazo.event.registration;

/**
 * Marker class with no fields; receivers react to its type alone.
 */
public final class RegistrationCompleteEvent {
    // no contents
}
