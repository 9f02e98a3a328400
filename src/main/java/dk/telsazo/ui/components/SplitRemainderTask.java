package dk.telsazo.ui.components;

/**
 * Helper class that handles setting the remainder from a split event
 *
 */
final class SplitRemainderTask implements Runnable {
    final BluetoothPartTextWatcher watcher;
    final String text;

    SplitRemainderTask(BluetoothPartTextWatcher watcher, String text) {
        this.watcher = watcher;
        this.text = text;
    }

    @Override
    public final void run() {
        watcher.editText.nextField.requestFocus();
        // text is the full string from before the split, so its length was above 2. At least one
        // character moves, and selection 1 is in range.
        watcher.editText.nextField.setText(this.text.substring(2));
        watcher.editText.nextField.setSelection(1);
    }
}
