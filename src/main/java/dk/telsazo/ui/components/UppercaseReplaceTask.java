package dk.telsazo.ui.components;

/**
 * Helper class that replaces the text in the field with an uppercase version
 *
 */
final class UppercaseReplaceTask implements Runnable {
    final BluetoothPartTextWatcher watcher;
    final String text;

    UppercaseReplaceTask(BluetoothPartTextWatcher watcher, String text) {
        this.watcher = watcher;
        this.text = text;
    }

    @Override
    public final void run() {
        // These edits fire the watcher while updating is still true, so they are ignored. The
        // length check then runs once.
        watcher.editText.getText().clear();
        watcher.editText.append(text);
        watcher.editText.updating = false;

        watcher.handleLengthChange(watcher.editText.getText());
    }
}
