/*
 * Event bundling an Android BluetoothDevice with a display name and an Address; all three fields
 * are public and mutable.
 */
package dk.telsazo.event.registration;

import android.bluetooth.BluetoothDevice;

import dk.telsazo.library.model.Address;

public final class DeviceInfoEvent {

	public BluetoothDevice device;
	public String name;
	public Address address;

	/**
	 * Stores the arguments as given, without null checks.
	 */
	public DeviceInfoEvent(BluetoothDevice device, String name, Address address) {
		this.device = device;
		this.name = name;
		this.address = address;
	}
}
