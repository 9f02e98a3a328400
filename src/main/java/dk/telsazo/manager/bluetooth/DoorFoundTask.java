/*
 * A runnable that handles one discovered door. It records a "Door found" log entry, connects
 * through the owner's communicator in classic or LE mode, and then reports READY or MAJOR_FAIL
 * through the owner's onStateChanged. It shares state with the owner by reading and writing the
 * owner's package-visible fields busy, scanStartTime, communicator, activeMode and pendingResults
 * directly.
 */
package dk.telsazo.manager.bluetooth;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.UnitModeAction;
import dk.telsazo.library.bluetooth.BluetoothCommunicationMode;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.library.model.UnitConfig;
import dk.telsazo.library.model.log.AnyObject;
import dk.telsazo.library.model.log.LogEntry;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.util.MacAddressUtil;
import dk.telsazo.manager.ServerLogger;

import unnamed.ServerClock;

/**
 * Logs a found door, then connects to it through the owning manager. The owner's busy flag stops
 * overlapping connections unless continuous mode is on.
 */
final class DoorFoundTask implements Runnable {
	DoorFoundTask(BluetoothManager2 _parent, BluetoothDeviceInfo _device, UnitConfig _info) {
		owner = _parent;
		device = _device;
		unitInfo = _info;
	}

	final BluetoothManager2 owner;
	final BluetoothDeviceInfo device;
	final UnitConfig unitInfo;

	public final void run() {
		// a connection is already active; only continue in continuous mode
		if (owner.busy && (MobileConfig.getInstance() == null || !MobileConfig.getInstance().isContinuousMode())) {
			return;
		}
		try {
			// The flag is set before any logging starts, so a task that arrives meanwhile backs
			// off. The finally block clears it on every exit from the try.
			owner.busy = true;
			LogEntry result = new LogEntry(ServerClock.currentTimeMillis(), MacAddressUtil.normalize(device.getAddressString()), 24, "Door found", null, null);
			// Zero means no scan start was recorded, so the duration addendum is left out.
			// Otherwise, a scan that started 1500 ms earlier gives a duration of 1500.
			if (owner.scanStartTime != 0) {
				result.addAddendum(new AnyObject("AddendumDuration", new AnyObject.ValueHolder(ServerClock.currentTimeMillis() - owner.scanStartTime)));
			}
			ServerLogger.getInstance().enqueueLog(result);

			owner.prepareForConnection();

			BluetoothCommunicationMode mode = BluetoothCommunicationMode.CLASSIC;
			// LE is chosen only when the unit is configured for LE and the phone supports BLE. An
			// LE unit on a phone without BLE still gets classic.
			if (BluetoothUnitMode.LE.equals(unitInfo.getBtMode()) && BluetoothHelper.isBleSupported(owner.context)) {
				mode = BluetoothCommunicationMode.LE;
			}

			// The handler stored in the owner's pendingResults for this device is passed along to
			// receive the command outcome.
			owner.communicator.connect(device, mode, unitInfo, owner.activeMode, owner.pendingResults.get(device));

			owner.onStateChanged(BluetoothCommunicationState.READY, device.getDevice());
			if (!BluetoothUnitMode.CLASSIC.equals(owner.getUnitMode())) {
				EventBus.getDefault().post(new UnitModeAction());
			}
		} catch (Exception _exc) {
			// Any exception from logging, preparation or connecting is reported as MAJOR_FAIL
			// instead of being propagated.
			owner.onStateChanged(BluetoothCommunicationState.MAJOR_FAIL, device.getDevice());
		} finally {
			// The flag is cleared even after a failure, so the next found door can connect.
			owner.busy = false;
		}
	}

}
