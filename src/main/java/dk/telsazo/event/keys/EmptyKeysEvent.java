/*
 * Event with no fields; only its type tells subscribers anything.
 */
package dk.telsazo.event.keys;

public final class EmptyKeysEvent {

	public EmptyKeysEvent() {
	}
}
