/*
 * Carries an optional Bluetooth unit mode; the no-argument constructor leaves it null for
 * getUnitMode.
 */
package dk.telsazo.action;

import dk.telsazo.library.model.BluetoothUnitMode;

public class UnitModeAction {

    private BluetoothUnitMode unitMode;

    public UnitModeAction() {
    }

    public UnitModeAction(BluetoothUnitMode umode) {
        this.unitMode = umode;
    }

    public final BluetoothUnitMode getUnitMode() {
        return unitMode;
    }
}
