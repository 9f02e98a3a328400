/*
 * Skip button of the skippable refresh error. It only dismisses, allowing state loss, and posts no
 * event, so no refresh is requested.
 */
package dk.telsazo.ui.activity;

import android.content.DialogInterface;

class SkipDismissListener implements DialogInterface.OnClickListener {
    private final AlertDialogFragment fragment;

    SkipDismissListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.dismissAllowingStateLoss();
    }
}
