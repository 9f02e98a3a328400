/*
 * Reacts to the per-entry switch in the access list. Switching off marks the entry and every other
 * unlimited key for the same address id and user id as pending, drops them from the adapter's
 * model and asks the contact manager to remove them. Switching on acts only on an entry still
 * marked pending.
 */
package unnamed;

import android.widget.CompoundButton;

import dk.telsazo.library.model.AccessKey;
import dk.telsazo.manager.ContactManager;

import java.util.ArrayList;
import java.util.List;

final class AccessCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AccessExpandableAdapter owner;
	final AccessKey entry;

	AccessCheckListener(AccessExpandableAdapter owner, AccessKey entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (entry.isPending()) {
				entry.setPending(false);
				ContactManager.getInstance(buttonView.getContext()).deleteKey(entry);
			}
		} else {
			List<AccessKey> toRemove = new ArrayList<>();
			toRemove.add(entry);

			if (entry.hasUnlimitedAccess()) {
				// find other keys of the same kind
				for (AccessKey other : owner.model.keys) {
					// Ids of other are null-checked first so equals is never called on null;
					// contains keeps the entry itself, which is also in the model, from being
					// added twice.
					if (other.hasUnlimitedAccess()
						&& other.getAddress().getId() != null
						&& other.getUser().getId() != null
						&& other.getAddress().getId().equals(entry.getAddress().getId())
						&& other.getUser().getId().equals(entry.getUser().getId())
						&& !toRemove.contains(other)) {

						toRemove.add(other);
					}
				}
			}

			for (AccessKey key : toRemove) {
				key.setPending(true);
			}
			owner.model.keys.removeAll(toRemove);
			ContactManager.getInstance(buttonView.getContext()).removeKeys(toRemove);
		}
	}
}
