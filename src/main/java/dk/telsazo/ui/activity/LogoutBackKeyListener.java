/*
 * Consumes KEYCODE_BACK for the ZERO_KEYS dialog, which leaves its Logout button as the only way
 * out. All other keys return false.
 */
package dk.telsazo.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LogoutBackKeyListener implements DialogInterface.OnKeyListener {
   final AlertDialogFragment fragment;

    LogoutBackKeyListener(AlertDialogFragment fragment) {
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
