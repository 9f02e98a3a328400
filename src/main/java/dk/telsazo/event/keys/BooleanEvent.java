/*
 * Event object carrying one boolean flag, set only at construction.
 */
package dk.telsazo.event.keys;

public final class BooleanEvent {

	private boolean flag;

	public BooleanEvent(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return flag;
	}
}
