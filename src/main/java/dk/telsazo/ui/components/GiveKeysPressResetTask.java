package dk.telsazo.ui.components;

import android.view.View;

/**
 * Helper class that releases the pressed state of the "Give keys" button
 *
 */
final class GiveKeysPressResetTask implements Runnable {
    final GiveKeysClickListener listener;
    final View view;

    GiveKeysPressResetTask(GiveKeysClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void run() {
        // Runs 100 ms after the click and only clears the pressed flag.
        view.setPressed(false);
    }
}
