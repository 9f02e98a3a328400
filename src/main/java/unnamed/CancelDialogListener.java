/*
 * Dismisses the delete confirmation dialog without changing any data.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class CancelDialogListener implements View.OnClickListener {
	final DeleteDialogClickListener owner;
	final Dialog dialog;

	CancelDialogListener(DeleteDialogClickListener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override public void onClick(View v) {
		dialog.dismiss();
	}
}
