/*
 * Event pairing a BluetoothDeviceInfo with its UnitConfig details.
 */
package dk.telsazo.event.registration;

import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;
import dk.telsazo.library.model.UnitConfig;

public class DeviceDetailsEvent {

	/**
	 * Device is final, and details is fixed after construction too because it has no setter.
	 */
	private final BluetoothDeviceInfo device;
	private UnitConfig details;

	/**
	 * Neither argument is null-checked, and the getters return them as given.
	 */
	public DeviceDetailsEvent(BluetoothDeviceInfo device, UnitConfig details) {
		this.device = device;
		this.details = details;
	}

	public BluetoothDeviceInfo getDevice() {
		return device;
	}

	public UnitConfig getDetails() {
		return details;
	}
}
