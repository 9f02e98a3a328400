/*
 * Receives the outcome of the contacts permission request and reaches the fragment and the clicked
 * button through the click handler. A grant replays the original click, and a denial offers retry
 * or back. A permanent denial offers the settings path or exit.
 */
package dk.telsazo.ui.activity.main.access;

import com.afollestad.materialdialogs.MaterialDialog;

import dk.telsazo.R;

import unnamed.BaseActivity;

final class PermissionResultHandler implements BaseActivity.PermissionCallbacks {

    final PermissionClickHandler clickHandler;

    PermissionResultHandler(PermissionClickHandler handler) {
        this.clickHandler = handler;
    }

    @Override public void onGranted() {
        if (clickHandler.owner.listener != null) {
            // Uses the same id dispatch as the fragment's own check, so a grant delivers the click
            // that started the request. Other ids do nothing.
            switch (clickHandler.anchorView.getId()) {
                case R.id.first_button:
                    clickHandler.owner.listener.onFirstButtonClick();
                    break;
                case R.id.second_button:
                    clickHandler.owner.listener.onSecondButtonClick();
                    break;
            }
        }
    }

    @Override public void onDenied() {
        // The positive button reruns the fragment's full check, which asks again while the
        // permission is still missing.
        new MaterialDialog.Builder(clickHandler.owner.getActivity())
                .content(R.string.dialog_cancel_permission)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new RetryPermissionListener(this))
                .onNegative(new PermissionDeniedListener(this)).show();
    }

    @Override public void onPermanentlyDenied() {
        new MaterialDialog.Builder(clickHandler.owner.getActivity())
                .content(R.string.dialog_permanent_deny)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new OpenAppSettingsListener(this))
                .onNegative(new ExitActivityListener(this)).show();
    }
}
