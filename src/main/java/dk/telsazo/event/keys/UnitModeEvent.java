/*
 * Event wrapping a BluetoothUnitMode, read through getUnitMode.
 */
package dk.telsazo.event.keys;

import dk.telsazo.library.model.BluetoothUnitMode;

public final class UnitModeEvent {

	private BluetoothUnitMode unitMode;

	public BluetoothUnitMode getUnitMode() {
		return (unitMode);
	}
}
