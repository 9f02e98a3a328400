/*
 * Logs each command outcome to the server logger, keyed by the normalized device address, and then
 * reports a state to the shared listener. Commands with codes below 10 are door commands and
 * produce MAJOR states; other commands produce MINOR states. A flag, set by an invalid-value
 * failure on a door command, gates the low-voltage event that a code-17 reply can raise.
 */
package dk.telsazo.manager.bluetooth;

import android.bluetooth.BluetoothDevice;

import de.greenrobot.event.EventBus;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.bluetooth.BluetoothStateListener;
import dk.telsazo.library.model.UnitConfig;
import dk.telsazo.library.model.log.AnyObject;
import dk.telsazo.library.model.log.LogEntry;
import dk.telsazo.library.util.MacAddressUtil;
import dk.telsazo.manager.ServerLogger;

import java.io.IOException;

import unnamed.DeviceCommand;
import unnamed.InvalidValueException;
import unnamed.LowVoltageEvent;
import unnamed.ServerClock;

public class LoggingConnectionHandler extends ConnectionResultHandler {
	private final static String LOG_TAG = LoggingConnectionHandler.class.getSimpleName();

	public LoggingConnectionHandler(BluetoothStateListener callback, UnitConfig unit) {
		super(callback, unit);
	}
	
	/**
	 * Once set, the flag stays true for the life of this handler, because nothing here resets it.
	 */
	private boolean majorFailureSeen = false;

	@Override
	public final void onDiscoveryFailure(BluetoothDevice device, DeviceCommand command, Exception exception) {
		// Through handleFailure only matching exceptions reach this method, and such failures are
		// logged with code 124 and no state report. The else branch serves direct calls with other
		// exceptions, and it is the only path here that reports MAJOR_FAIL.
		if (exception instanceof IOException && "Service discovery failed".equalsIgnoreCase(exception.getMessage())) {
			if (ServerLogger.getInstance() != null && device != null) {
				ServerLogger.getInstance().logMessage(MacAddressUtil.normalize(device.getAddress()), 124, exception.getClass().getSimpleName() + ": " + exception.getMessage(), null, command.getPayload());
			}
		} else {
			if (ServerLogger.getInstance() != null && device != null) {
				// The log code is the command code plus 100, so command 3 logs as 103. The message
				// is prefixed with the current server time.
				ServerLogger.getInstance().logMessage(MacAddressUtil.normalize(device.getAddress()), command.getCode() + 100, ServerClock.currentTimeMillis() + " " + exception.getClass().getSimpleName() + ": " + exception.getMessage(), null, command.getPayload());
			}
			connector.onStateChanged(BluetoothCommunicationState.MAJOR_FAIL, device);
		}
	}

	@Override
	public final void onConnectionFailure(BluetoothDevice device, DeviceCommand command, Exception exception) {
		// Only an invalid-value failure on a door command sets the flag that later allows the
		// low-voltage event.
		if (command.getCode() < 10 && exception instanceof InvalidValueException) {
			majorFailureSeen = true;
		}
		try {
			if (ServerLogger.getInstance() != null && device != null && exception != null) {
				ServerLogger.getInstance().logMessage(MacAddressUtil.normalize(device.getAddress()), command.getCode() + 100, exception.getClass().getSimpleName() + ": " + exception.getMessage(), command.getSignature(), command.getPayload());
			}
		} finally {
			// The state is reported in finally, so the listener hears of the failure even if
			// logging throws.
			if (command.getCode() < 10) {
				connector.onStateChanged(BluetoothCommunicationState.MAJOR_FAIL, device);
			} else {
				connector.onStateChanged(BluetoothCommunicationState.MINOR_FAIL, device);
			}
		}
	}

	@Override
	public final void onSuccess(BluetoothDevice device, DeviceCommand command, String message, BluetoothCommunicator.OpenMethod method, Long duration, byte[] signature) {
		if (command.getCode() == 17) {
			// A code-17 reply carries the voltage as a decimal string. A non-numeric message
			// throws NumberFormatException here, before any logging or state report happens.
			int voltage = Integer.valueOf(message);
			// The event fires only when a critical voltage is configured, the reading is below it,
			// and the flag is set. For example, with a critical value of 3000, a reading of 2900
			// after such a failure posts the event.
			if (unit.getCriticalVoltage() != null && voltage < unit.getCriticalVoltage()) {
				if (majorFailureSeen) {
					EventBus.getDefault().post(new LowVoltageEvent());
				}
			}
		}
		try {
			if (ServerLogger.getInstance() != null && device != null) {
				LogEntry log = new LogEntry(ServerClock.currentTimeMillis(), MacAddressUtil.normalize(device.getAddress()), command.getCode(), message, command.getSignature(), signature);
				// codes below 10 are door commands
				if (command.getCode() < 10) {
					// Code 2 is logged as a lock and every other door code as an open, and this
					// text replaces the device's message.
					log.setMessage(command.getCode() != 2 ? "Door opened" : "Door locked");
					if (duration != null) {
						log.addAddendum(new AnyObject("AddendumDuration", new AnyObject.ValueHolder(duration)));
					}
					if (method != null) {
						log.addAddendum(new AnyObject("ConnectionType", method));
					}
				}
				ServerLogger.getInstance().enqueueLog(log);
			}
		} finally {
			// The success state is reported even if building or queuing the log entry throws.
			if (command.getCode() < 10) {
				connector.onStateChanged(BluetoothCommunicationState.MAJOR_SUCCESS, device);
			} else {
				connector.onStateChanged(BluetoothCommunicationState.MINOR_SUCCESS, device);
			}
		}
	}
}
