package unnamed;

/**
 * Stop scan task. Runs after the scan timeout to stop scanning.
 */
final class ScanStopTask implements Runnable {

    final LeScanner scanner;

    ScanStopTask(LeScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        // Ends the scan and always reports the mode change to the listener.
        scanner.stopScan();
    }
}
