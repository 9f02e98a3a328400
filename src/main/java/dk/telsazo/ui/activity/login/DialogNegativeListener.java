/*
 * Negative-button callback for the country dialog that does nothing, so leaving by that button
 * commits no highlight and leaves CountryManager's selection unchanged.
 */
package dk.telsazo.ui.activity.login;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class DialogNegativeListener implements MaterialDialog.SingleButtonCallback {
    final CountryPickerClickListener parent;

    DialogNegativeListener(CountryPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
    }
}
