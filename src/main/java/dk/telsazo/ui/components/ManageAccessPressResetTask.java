package dk.telsazo.ui.components;

import android.view.View;

/**
 * Helper class that releases the pressed state of the "Manage access" button
 *
 */
final class ManageAccessPressResetTask implements Runnable {
    final ManageAccessClickListener listener;
    final View view;

    ManageAccessPressResetTask(ManageAccessClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void run() {
        // Runs 100 ms after the click and only clears the pressed flag of the clicked view.
        view.setPressed(false);
    }
}
