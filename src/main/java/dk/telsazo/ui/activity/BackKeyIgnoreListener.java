/*
 * Used by SESSION_EXPIRED. It returns true for KEYCODE_BACK on both key down and key up, so back
 * is consumed. Other keys return false.
 */
package dk.telsazo.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyIgnoreListener implements DialogInterface.OnKeyListener {
   final AlertDialogFragment fragment;

    BackKeyIgnoreListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return false;
    }
}
