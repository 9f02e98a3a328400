/*
 * Cancel button of the no-keys error. It dismisses with dismissAllowingStateLoss, so a click after
 * the state is saved does not throw.
 */
package dk.telsazo.ui.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    private final AlertDialogFragment fragment;

    CancelDialogListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.dismissAllowingStateLoss();
    }
}
