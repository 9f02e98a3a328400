/*
 * Event with public fields pairing a device with an accept or reject result.
 */
package dk.telsazo.event.registration;

import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;

public final class DoorRequestEvent {

	public enum Result {
		ACCEPT, REJECT
	}

	public BluetoothDeviceInfo device;
	public Result result;
}
