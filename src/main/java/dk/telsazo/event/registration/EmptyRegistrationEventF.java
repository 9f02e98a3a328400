/*
 * Event with no fields; subscribers react to its type alone.
 */
package dk.telsazo.event.registration;

public final class EmptyRegistrationEventF {

	public EmptyRegistrationEventF() {
	}
}
