package dk.telsazo.ui.components;

/**
 * Helper class that focuses the previous field when this field is empty
 *
 */
final class FocusSecondFieldTask implements Runnable {
    final BluetoothPartTextWatcher watcher;

    FocusSecondFieldTask(BluetoothPartTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        // Posted so that the focus moves after the current text change has finished.
        watcher.editText.previousField.requestFocus();
    }
}
