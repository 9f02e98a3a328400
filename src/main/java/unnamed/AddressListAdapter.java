/*
 * Shows contact entries as two-line rows of title and subtitle, keeping allItems as the full set
 * to filter from, while items holds whatever setItems last supplied. The constructor also replaces
 * the static defaultItem, derives colorHex from a color resource and posts a BooleanEvent on the
 * default EventBus that is true when the initial list is empty. updateItems changes allItems and
 * then runs a new ContactFilter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import dk.telsazo.event.generic.BooleanEvent;
import dk.telsazo.model.KeyValueText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AddressListAdapter extends ArrayAdapter<KeyValueText> {
    static final String TAG = AddressListAdapter.class.getSimpleName();

    List<KeyValueText> allItems;
    List<KeyValueText> items;
    CharSequence filterText = "";
    private final LayoutInflater inflater;
    public static KeyValueText defaultItem;

    private String colorHex;

    public AddressListAdapter(Context context, List<KeyValueText> items) {
        super(context, 0, items);
        // defaultItem is static, so each new adapter replaces the one every instance sees.
        defaultItem = new KeyValueText(context.getString(2131427374), "");
        this.allItems = new ArrayList<>(items);
        inflater = LayoutInflater.from(context);
        // Masking with 0xFFFFFF drops the alpha byte before formatting as six hex digits; a color
        // of 0xFF3366CC becomes "#3366CC".
        colorHex = String.format("#%06X", 0xFFFFFF & context.getResources().getColor(2131034216));
        de.greenrobot.event.EventBus.getDefault().post(new BooleanEvent(items.size() == 0));
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(2131361929, parent, false);
            viewHolder.titleView = (TextView) view.findViewById(2131231072);
            viewHolder.subtitleView = (TextView) view.findViewById(2131231087);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        KeyValueText item = getItem(position);
        // The formatted value takes priority over the raw key for the title; the subtitle always
        // shows the value.
        if (item.getFormattedValue() != null) {
            viewHolder.titleView.setText(item.getFormattedValue());
        } else {
            viewHolder.titleView.setText(item.getKey());
        }
        viewHolder.subtitleView.setText(item.getValue());
        return view;
    }

    private final class ViewHolder {
        TextView titleView;
        TextView subtitleView;
    }

    @Override public Filter getFilter() {
        return new ContactFilter(this);
    }

    /**
     * With applyFilter false the new items replace allItems and the stored filterText is applied
     * again; with true they are appended and the filter runs with an empty constraint.
     */
    public final void updateItems(Collection<? extends KeyValueText> newItems, boolean applyFilter) {
        if (!applyFilter) allItems.clear();
        allItems.addAll(newItems);
        if (applyFilter) {
            getFilter().filter("");
        } else {
            getFilter().filter(filterText);
        }
    }

    public final void setItems(List<KeyValueText> items) {
        this.items = items;
    }
}
