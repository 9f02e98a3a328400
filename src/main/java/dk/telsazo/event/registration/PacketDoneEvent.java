package dk.telsazo.event.registration;

/**
 * Carries no data: a configure exchange with the unit ended without error.
 */
public final class PacketDoneEvent {
}
