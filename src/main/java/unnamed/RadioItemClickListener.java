/*
 * Forwards a row tap to the adapter's selection listener with the position captured when the row
 * was bound; nothing happens when no listener is set.
 */
package unnamed;

import android.view.View;

final class RadioItemClickListener implements View.OnClickListener {
	final RadioListAdapter owner;
	final int position;

	RadioItemClickListener(RadioListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override public void onClick(View v) {
		if (owner.selectionListener != null) {
			owner.selectionListener.select(position);
		}
	}
}
