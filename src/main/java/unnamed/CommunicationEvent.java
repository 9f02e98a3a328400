/*
 * Carries a Bluetooth communication state, plus the found unit for discovery events.
 */
package unnamed;

import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;

public final class CommunicationEvent {
  private BluetoothCommunicationState state;
  private int code;
  private BluetoothDeviceInfo unit;

  public CommunicationEvent(final BluetoothCommunicationState state) {
    this.state = state;
  }

  /**
   * Sets the state to UNIT_FOUND; this is the only constructor that fills unit, so getUnit returns
   * null for events made any other way.
   */
  public CommunicationEvent(final BluetoothDeviceInfo unit) {
    this.state = BluetoothCommunicationState.UNIT_FOUND;
    this.unit = unit;
  }

  /**
   * The other constructors leave code at 0.
   */
  public CommunicationEvent(final BluetoothCommunicationState state, final int code) {
    this.state = state;
    this.code = code;
  }

  public final BluetoothCommunicationState getState() {
    return state;
  }

  public final BluetoothDeviceInfo getUnit() {
    return unit;
  }
}
