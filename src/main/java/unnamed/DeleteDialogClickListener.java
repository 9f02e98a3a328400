/*
 * Opens a full-screen confirmation dialog when a row's delete button is tapped, wiring its two
 * buttons to ConfirmDeleteListener and CancelDialogListener with this listener as owner, so the
 * confirm step can reach both the entry and the adapter.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import dk.telsazo.library.model.AccessKey;
import dk.telsazo.ui.components.GradientCircleDrawable;

final class DeleteDialogClickListener implements View.OnClickListener {
	final AccessExpandableAdapter owner;
	final AccessKey entry;

	DeleteDialogClickListener(AccessExpandableAdapter owner, AccessKey entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override public void onClick(View v) {
		final Dialog dialog = new Dialog(owner.inflater.getContext(), android.R.style.Theme_Black_NoTitleBar);
		View content = owner.inflater.inflate(2131361848, null);
		dialog.setContentView(content);
		// The dialog background is a gradient drawn from two color resources.
		content.setBackgroundDrawable(new GradientCircleDrawable(
			owner.inflater.getContext().getResources().getColor(2131034199),
			owner.inflater.getContext().getResources().getColor(2131034198)));

		content.findViewById(2131230840).setOnClickListener(new ConfirmDeleteListener(this, dialog));
		content.findViewById(2131230816).setOnClickListener(new CancelDialogListener(this, dialog));

		dialog.show();
	}
}
