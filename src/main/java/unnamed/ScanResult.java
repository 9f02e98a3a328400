/*
 * Bundles a unit configuration, an rssi value and the Android BluetoothDevice. All three are set
 * once in the constructor and there are no setters.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import dk.telsazo.library.model.UnitConfig;

public final class ScanResult {

  private UnitConfig unit;
  private int rssi;
  private BluetoothDevice device;

  public ScanResult(final UnitConfig unit, final int rssi, final BluetoothDevice device) {
    this.unit = unit;
    this.rssi = rssi;
    this.device = device;
  }

  public final UnitConfig getUnit() {
    return unit;
  }

  public final int getRssi() {
    return rssi;
  }

  public final BluetoothDevice getDevice() {
    return device;
  }
}
