/*
 * Routes Bluetooth command outcomes to subclass hooks: subclasses implement the discovery-failure,
 * connection-failure and success callbacks, and handleFailure picks which failure hook to call.
 * The listener and unit config passed to the constructor are kept in protected fields, so
 * subclasses can report states and read unit limits.
 */
package dk.telsazo.manager.bluetooth;

import android.bluetooth.BluetoothDevice;

import dk.telsazo.library.bluetooth.BluetoothStateListener;
import dk.telsazo.library.model.UnitConfig;

import java.io.IOException;

import unnamed.DeviceCommand;

public abstract class ConnectionResultHandler {

	public ConnectionResultHandler(BluetoothStateListener callback, UnitConfig unit) {
		this.connector = callback;
		this.unit = unit;
	}

	protected final BluetoothStateListener connector;
	protected UnitConfig unit;

	public abstract void onDiscoveryFailure(BluetoothDevice device, DeviceCommand command, Exception exception);

	public abstract void onConnectionFailure(BluetoothDevice device, DeviceCommand command, Exception exception);

	public abstract void onSuccess(BluetoothDevice device, DeviceCommand command, String message, BluetoothCommunicator.OpenMethod method, Long stamp, byte[] signature);

	public final void handleFailure(BluetoothDevice device, DeviceCommand command, Exception exception) {
		// Only an IOException whose message equals "Service discovery failed", ignoring case,
		// counts as a discovery failure. Any other exception, including one with a null message or
		// a null exception, goes to onConnectionFailure.
		if (exception instanceof IOException && "Service discovery failed".equalsIgnoreCase(exception.getMessage())) {
			onDiscoveryFailure(device, command, exception);
		} else {
			onConnectionFailure(device, command, exception);
		}
	}

}
