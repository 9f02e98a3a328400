/*
 * Positive button of the denied-permission dialog. It reruns the fragment's permission check with
 * the originally clicked button, which either shows the explanation again or forwards the click.
 */
package dk.telsazo.ui.activity.main.access;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class RetryPermissionListener implements MaterialDialog.SingleButtonCallback {

    final PermissionResultHandler parent;

    RetryPermissionListener(PermissionResultHandler handler) {
        this.parent = handler;
    }

    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
        parent.clickHandler.owner.setGreyBackground(parent.clickHandler.anchorView);
    }
}
