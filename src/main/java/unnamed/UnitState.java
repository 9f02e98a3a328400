/*
 * Holds a unit and a connected flag, read through getters; they start as null and false.
 */
package unnamed;

import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;

public final class UnitState {

  private BluetoothDeviceInfo unit;
  private boolean connected;

  public final BluetoothDeviceInfo getUnit() {
    return unit;
  }

  public final boolean isConnected() {
    return connected;
  }
}
