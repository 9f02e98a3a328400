package dk.telsazo.event.registration;

/**
 * Carries no data: the search button of the registration flow started a unit search.
 */
public final class UnitSearchStartedEvent {
}
