/*
 * Dismiss listener for the Bluetooth access dialog whose handler is empty, so closing the dialog
 * adds no action beyond the button handlers.
 */
package dk.telsazo.ui.activity.main;

import android.content.DialogInterface;

final class DismissIgnoreListener implements DialogInterface.OnDismissListener {
    DismissIgnoreListener(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    final MainScreen mainScreen;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
