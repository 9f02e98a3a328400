/*
 * Negative button of ENABLE_BLUETOOTH_BEFORE_LOGIN. It dismisses the fragment with state loss
 * allowed, so a late click does not throw.
 */
package dk.telsazo.ui.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    private final AlertDialogFragment fragment;

    DismissDialogListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.dismissAllowingStateLoss();
    }
}
