package unnamed;

import android.bluetooth.BluetoothAdapter;

import dk.telsazo.library.bluetooth.BluetoothHelper;

/**
 * Resets the adapter and starts the scan again
 * after the scan could not be started.
 */
final class ScanRestartTask implements Runnable {

    final LeScanner scanner;
    final BluetoothAdapter adapter;

    ScanRestartTask(LeScanner scanner, BluetoothAdapter adapter) {
        this.scanner = scanner;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Runs on its own thread. startScan is synchronized against calls from other threads.
        BluetoothHelper.resetAdapter(scanner.context, adapter);
        scanner.startScan();
    }
}
