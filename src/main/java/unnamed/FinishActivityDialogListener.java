/*
 * Negative-button handler of the contacts permission dialog. Closing the dialog this way also
 * finishes the hosting activity.
 */
package unnamed;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class FinishActivityDialogListener implements MaterialDialog.SingleButtonCallback {
    final UsersFragment fragment;

    FinishActivityDialogListener(UsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        fragment.getActivity().finish();
    }
}
