/*
 * Event carrying one string value, which is null when built without arguments.
 */
package dk.telsazo.event.registration;

public final class ValueEvent {

	private String value;

	public ValueEvent(String value) {
		this.value = value;
	}

	public ValueEvent() {
	}

	public String getValue() {
		return value;
	}
}
