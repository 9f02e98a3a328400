/*
 * Reports the READY state to BluetoothManager2. When the mobile config enables the door-name
 * override and the device has the BLE feature, it also starts a scan.
 */
package dk.telsazo.manager.bluetooth;

import de.greenrobot.event.EventBus;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.login.MobileConfig;

/**
 * Task to report the ready state and, if configured, start scanning
*/
final class ReadyTask implements Runnable {
    final BluetoothManager2 communicator;

    ReadyTask(BluetoothManager2 communicator) {
        this.communicator = communicator;
    }

    @Override
    public final void run() {
        communicator.notifyState(BluetoothCommunicationState.READY);
        // A null MobileConfig skips scanning.
        if (MobileConfig.getInstance() != null && MobileConfig.getInstance().isShowDoorNamesOverride() && communicator.hasBleFeature()) {
            try {
                communicator.startScan(null);
            } catch (WrappedIOException e) {
                // A scan start failure is posted on the event bus instead of being thrown.
                EventBus.getDefault().post(e);
            }
        }
    }
}
