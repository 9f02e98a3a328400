/*
 * Pairs a discovered unit's device info with the rssi given at construction; neither can change
 * later.
 */
package unnamed;

import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;

public final class UnitDiscovery {

  private BluetoothDeviceInfo unit;
  private int rssi;

  public UnitDiscovery(final BluetoothDeviceInfo unit, final int rssi) {
    this.unit = unit;
    this.rssi = rssi;
  }

  public final BluetoothDeviceInfo getUnit() {
    return unit;
  }
}
