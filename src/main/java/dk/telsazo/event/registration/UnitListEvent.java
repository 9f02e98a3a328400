/*
 * Event carrying a list of units; the constructor stores the list reference without copying it.
 */
package dk.telsazo.event.registration;

import dk.telsazo.library.model.Unit;

import java.util.List;

public final class UnitListEvent {

	public List<Unit> units;

	public UnitListEvent(List<Unit> units) {
		this.units = units;
	}
}
