package dk.telsazo.event.registration;

/**
 * Carries no data: RegistrationFlowFragment shows the intro screen when it arrives.
 */
public final class ShowIntroEvent {
}
