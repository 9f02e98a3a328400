/*
 * Carries out a confirmed delete: gathers the entry plus other unlimited keys with the same
 * address id and user id, removes them from the adapter's model, rebuilds its grouping and
 * notifies it, then asks the contact manager to remove them and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import dk.telsazo.library.model.AccessKey;
import dk.telsazo.manager.ContactManager;

import java.util.ArrayList;
import java.util.List;

final class ConfirmDeleteListener implements View.OnClickListener {
	final DeleteDialogClickListener owner;
	final Dialog dialog;

	ConfirmDeleteListener(DeleteDialogClickListener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override public void onClick(View v) {
		List<AccessKey> toRemove = new ArrayList<>();
		toRemove.add(owner.entry);

		if (owner.entry.hasUnlimitedAccess()) {
			for (AccessKey other : owner.owner.model.keys) {
				if (other.hasUnlimitedAccess()
					&& other.getAddress().getId() != null
					&& other.getUser().getId() != null
					&& other.getAddress().getId().equals(owner.entry.getAddress().getId())
					&& other.getUser().getId().equals(owner.entry.getUser().getId())
					&& !toRemove.contains(other)) {

					toRemove.add(other);
				}
			}
		}

		// rebuildEntries must run before notifyDataSetChanged, or the redraw would read address
		// lists that still hold the removed keys.
		owner.owner.model.keys.removeAll(toRemove);
		owner.owner.rebuildEntries();
		owner.owner.notifyDataSetChanged();
		ContactManager.getInstance(v.getContext()).removeKeys(toRemove);
		dialog.dismiss();
	}
}
