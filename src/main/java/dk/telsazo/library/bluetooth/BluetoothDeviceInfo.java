package dk.telsazo.library.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.Tenant;
import dk.telsazo.library.model.Unit;
import dk.telsazo.library.model.UnitConfig;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServerClock;

/**
 * Container for bluetooth device information.
 */
public final class BluetoothDeviceInfo {

	/**
	 * Bluetooth device which this information contains on.
	 */
	private BluetoothDevice device;

	/**
	 * Rssi.
	 */
	private int rssi;

	/**
	 * Scan record.
	 */
	private byte[] data;

	/**
	 * Loaded details for this device.
	 */
	private UnitConfig details;

	/**
	 * Unit and details are set independently, and both stay null until their setters are called.
	 */
	private Unit unit;

	/**
	 * Default constructor.
	 */
	public BluetoothDeviceInfo() {
		super();
	}

	/**
	 * Constructs BluetoothDeviceInfo object.
	 *
	 * @param device
	 *            bluetooth device which this information contains on.
	 */
	public BluetoothDeviceInfo(BluetoothDevice device) {
		super();
		this.device = device;
	}

	/**
	 * Constructs BluetoothDeviceInfo object.
	 *
	 * @param device
	 *            bluetooth device which this information contains on.
	 * @param rssi
	 *            rssi
	 * @param data
	 *            scan record
	 */
	public BluetoothDeviceInfo(BluetoothDevice device, int rssi, byte[] data) {
		super();
		this.device = device;
		this.rssi = rssi;
		// The scan record array is stored as given, so later changes by the caller show through
		// getData.
		this.data = data;
	}

	/**
	 * Returns bluetooth device which this information contains on.
	 *
	 * @return bluetooth device which this information contains on.
	 */
	public BluetoothDevice getDevice() {
		return this.device;
	}

	/**
	 * Returns RSSI for this device.
	 *
	 * @return RSSI.
	 */
	public int getRssi() {
		return this.rssi;
	}

	/**
	 * Sets RSSI for this device.
	 *
	 * @param rssi RSSI.
	 */
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	/**
	 * Returns normalized bluetooth device address.
	 *
	 * @return bluetooth device address.
	 */
	public final String getAddressString() {
		// Requires a device. Yields the address uppercased with ':' and '-' removed, e.g.
		// "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF".
		return BluetoothHelper.normalizeAddress(device.getAddress());
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	/**
	 * Returns loaded unit details for this device.
	 * @return Unit details.
	 */
	public UnitConfig getDetails() {
		return details;
	}

	/**
	 * Sets loaded unit details for this device.
	 * @param details details of the device.
	 */
	public void setDetails(UnitConfig details) {
		this.details = details;
	}

	/**
	 * Returns raw scan record.
	 * @return scanrecord.
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * Two infos are equal when their device addresses match ignoring case; rssi, data, details and
	 * unit are not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		final BluetoothDeviceInfo that = (BluetoothDeviceInfo) o;

		return !(device != null ? that.device == null || !device.getAddress().equalsIgnoreCase(that.device.getAddress())
                : that.device != null);

	}

	@Override
	public int hashCode() {
		// Requires a non-null device.
		return device.hashCode();
	}

	@Override
	public String toString() {
		String description = null;
		if (details != null) {
			description = details.toString();
		}
		// Falls back to the normalized address when there are no details or their text is empty.
		return TextUtils.isEmpty(description) ? getAddressString() : description;
	}

	public boolean hasAttribute(int attribute) {
		if (details == null) {
			return false;
		}
		// The lookup uses the current ServerClock time, so the answer for the same attribute can
		// change as time passes.
		return details.findCommand(attribute, ServerClock.currentTimeMillis()) != null;
	}

	public String getTenantNames() {
		if (details == null || details.getAddress() == null
				|| details.getAddress().getTenants() == null) {
			// Null means no tenant data; an empty tenant list gives an empty string instead.
			return null;
		}
		List<Tenant> tenants = details.getAddress().getTenants();

		List<String> tenantNames = new ArrayList<String>();
		for (Tenant tenant: tenants) {
			tenantNames.add(tenant.getName());
		}

		// Names are joined with ", ", e.g. two tenants give "A, B".
		return TextUtils.join(", ", tenantNames);
	}

	public Address.AddressType getAddressType() {
		if (details == null || details.getAddress() == null
				|| details.getAddress().getType() == null) {
			return null;
		}
		return details.getAddress().getType();
	}

}
