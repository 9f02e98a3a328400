/*
 * Filters the contact book held by AddressListAdapter against typed text and pushes the hits back
 * into that adapter. performFiltering builds the result list from adapter.allItems, leaves out
 * anything already in adapter.items, and marks matched name prefixes in bold. publishResults then
 * replaces the adapter's contents and posts a BooleanEvent telling subscribers whether the list
 * came out empty.
 */
package unnamed;

import android.text.Html;
import android.util.Log;
import android.widget.Filter;

import de.greenrobot.event.EventBus;
import dk.telsazo.event.generic.BooleanEvent;
import dk.telsazo.model.KeyValueText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ContactFilter extends Filter {

    final AddressListAdapter adapter;

    ContactFilter(AddressListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        // A null results object, which performFiltering returns after an exception, is handled
        // like an empty list.
        List<KeyValueText> items = results == null ? null : (List<KeyValueText>) results.values;
        this.adapter.clear();

        if (items != null)
            for (KeyValueText item : items)
                this.adapter.add(item);

        this.adapter.notifyDataSetChanged();

        // Tell subscribers whether there are no results
        EventBus.getDefault().post(new BooleanEvent(items == null || items.size() == 0));
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        try {
            // The raw query is stored on the adapter before any matching, so it is set even if
            // filtering later fails. A null constraint makes length() below throw, and the catch
            // turns that into a null result.
            this.adapter.filterText = constraint;
            FilterResults fr = new FilterResults();

            if (constraint.length() > 0) {
                ArrayList<KeyValueText> result = new ArrayList<>();
                String name_find = constraint.toString().toLowerCase();

                for (KeyValueText obj : this.adapter.allItems) {
                    if (this.adapter.items != null && this.adapter.items.contains(obj))
                        continue;

                    StringBuilder sb = new StringBuilder();
                    StringBuilder details = new StringBuilder();
                    boolean match = false;

                    // bold the matching name parts
                    for (String name_comp : obj.getKey().split(" ")) {
                        // Each space-separated word of the key is tested for the lower-cased query
                        // as a prefix. For the query jo and the key John Smith, the builder ends
                        // as <b>Jo</b>hn Smith with a trailing space.
                        if (name_comp.toLowerCase().startsWith(name_find.toString())) {
                            match = true;
                            sb.append("<b>").append(name_comp.substring(0, name_find.length())).append("</b>").append(name_comp.substring(name_find.length(), name_comp.length())).append(" ");
                        } else {
                            sb.append(name_comp).append(" ");
                        }
                    }

                    // The value side can also produce a match by containing the query anywhere,
                    // even when no name word starts with it.
                    if (obj.getValue().contains(name_find.toString()))
                        match = true;

                    if (match) {
                        KeyValueText item = new KeyValueText(obj.getKey(), obj.getValue());
                        item.setFormattedValue(Html.fromHtml(sb.toString()));
                        item.setFormattedDetail(Html.fromHtml(details.toString()));

                        result.add(item);
                    }
                }

                if (result.size() > 0) {
                    fr.count = result.size();
                    fr.values = result;
                } else {
                    // With no hits the adapter still receives one row, the shared defaultItem, so
                    // publishResults reports the list as non-empty.
                    fr.count = 1;
                    fr.values = Collections.singletonList(AddressListAdapter.defaultItem);
                }

            } else {
                // An empty query lists every contact except those already in adapter.items, with
                // no bold formatting.
                ArrayList<KeyValueText> values = new ArrayList<>(this.adapter.allItems);
                if (this.adapter.items != null)
                    values.removeAll(this.adapter.items);

                fr.count = values.size();
                fr.values = values;
            }

            return fr;

        } catch (Exception ex) {
            Log.e(AddressListAdapter.TAG, "An error occurred while filtering the contact book", ex);
        }

        return null;
    }
}
