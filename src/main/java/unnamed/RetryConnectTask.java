package unnamed;

import dk.telsazo.library.bluetooth.BluetoothHelper;

/**
 * Resets the Bluetooth adapter after a failed service discovery.
 */
final class RetryConnectTask implements Runnable {

    final GattCallbackHandler callback;

    RetryConnectTask(GattCallbackHandler callback) {
        this.callback = callback;
    }

    /**
     * Resets the adapter, see BluetoothHelper#resetAdapter
     */
    @Override
    public void run() {
        // Only resets the adapter. Nothing here connects again.
        BluetoothHelper.resetAdapter(callback.connection.context, BluetoothHelper.getAdapter2(callback.connection.context));
    }
}
