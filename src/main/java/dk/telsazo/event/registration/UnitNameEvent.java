/*
 * Event pairing a Unit with a name string; both fields are final and set only at construction.
 */
package dk.telsazo.event.registration;

import dk.telsazo.library.model.Unit;

public final class UnitNameEvent {

	private final Unit unit;
	private final String name;

	public UnitNameEvent(Unit unit, String name) {
		this.unit = unit;
		this.name = name;
	}

	public Unit getUnit() {
		return unit;
	}

	public String getName() {
		return name;
	}
}
