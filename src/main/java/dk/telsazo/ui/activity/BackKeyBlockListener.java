/*
 * Returns true for KEYCODE_BACK, so the no-keys error dialog consumes back presses. Every other
 * key returns false and gets default handling.
 */
package dk.telsazo.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyBlockListener implements DialogInterface.OnKeyListener {
    private final AlertDialogFragment fragment;

    BackKeyBlockListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
