/*
 * Filters a ScheduleListAdapter's address groups by name in the standard Filter flow:
 * performFiltering builds the matching list from allItems on a worker thread, and publishResults
 * swaps it into the adapter's items on the UI thread.
 */
package unnamed;

import android.widget.Filter;

import dk.telsazo.library.model.AddressGroup;

import java.util.ArrayList;
import java.util.List;

final class ScheduleFilter extends Filter {
	final ScheduleListAdapter adapter;

	ScheduleFilter(ScheduleListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override protected void publishResults(CharSequence constraint, FilterResults results) {
		// When results are null, items keeps its previous list; adapter.clear only empties the
		// ArrayAdapter's own storage, which this adapter does not read.
		List<AddressGroup> newValues = results == null ? null : (List<AddressGroup>) results.values;
		adapter.clear();
		if (newValues != null) {
			adapter.items = newValues;
		}
		adapter.notifyDataSetChanged();
	}

	@Override protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		try {
			if (constraint.length() > 0) {
				List<AddressGroup> filteredList = new ArrayList<>();
				String constraintString = constraint.toString().toLowerCase();
				for (AddressGroup e : adapter.allItems) {
					// Case-insensitive substring match: "main" keeps a group named "Main Street
					// 4"; groups without an address are skipped.
					if (e.getAddress() != null && e.getAddress().getName().toLowerCase().contains(constraintString)) {
						filteredList.add(e);
					}
				}

				results.count = filteredList.size();
				results.values = filteredList;
			} else {
				// An empty constraint returns a copy of every item, so later changes to items do
				// not touch allItems.
				List<AddressGroup> list = new ArrayList<>(adapter.allItems);
				results.count = list.size();
				results.values = list;
			}
			return results;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
