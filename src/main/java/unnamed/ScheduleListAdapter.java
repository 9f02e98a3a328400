/*
 * Shows one row per address group with its name, the access schedule of the group's first reason,
 * and a dimmed or full look depending on whether that reason is active now. items is the list rows
 * read from and allItems the full set ScheduleFilter filters against. addAll appends to items and
 * resets allItems to a copy of it. Formatting uses a static date format and one calendar per
 * adapter, shared by every row bound.
 */
package unnamed;

import android.content.Context;
import dk.telsazo.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import dk.telsazo.library.model.AccessDate;
import dk.telsazo.library.model.AddressGroup;
import dk.telsazo.library.model.KeyBinding;
import dk.telsazo.ui.components.AccessWeekdays;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class ScheduleListAdapter extends ArrayAdapter {
    /**
     * Static and shared: getView sets its time zone per row, so the zone from the last dated row
     * stays set for every later use.
     */
    private static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
    /**
     * Reused for every row's times; only hour and minute are set.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Static and replaced by each constructor call, so all instances use the time format of the
     * newest adapter's context.
     */
    private static DateFormat timeFormat;

    List<AddressGroup> items;
    List<AddressGroup> allItems;

    /**
     * super gets no list, so the ArrayAdapter's own storage stays empty; getItem and getCount are
     * overridden to read items.
     */
    public ScheduleListAdapter(Context context, List<AddressGroup> items) {
        super(context, 0);
        this.items = items;
        this.allItems = new ArrayList<>(items);
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    private AddressGroup getEntry(int position) {
        return items.get(position);
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(2131361924, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AddressGroup model = getEntry(position);

        holder.nameView.setText(model.getAddress() == null ? "" : model.getAddress().getName());

        // Only the first reason counts; it is cast to KeyBinding, and the key's access date wins
        // over the bundle's when both exist.
        AccessDate accessDate = null;
        if (model.getReasons() != null && model.getReasons().size() > 0) {
            if (((KeyBinding) model.getReasons().get(0)).getKey() != null) {
                accessDate = ((KeyBinding) model.getReasons().get(0)).getKey().getAccessDate();
            } else if (((KeyBinding) model.getReasons().get(0)).getBundle() != null) {
                accessDate = ((KeyBinding) model.getReasons().get(0)).getBundle().getAccessDate();
            }
        }

        // A missing or unrestricted schedule hides all three schedule views.
        if (accessDate == null || accessDate.isUnrestricted()) {
            holder.weekdaysView.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
        } else {
            // Weekdays are shown unless both dates are set, in which case the date range replaces
            // them.
            if (accessDate.getFromDate() == null || accessDate.getToDate() == null) {
                holder.weekdaysView.setVisibility(View.VISIBLE);
                holder.weekdaysView.setSchedule(accessDate);
                holder.dateView.setVisibility(View.GONE);
            } else {
                // Dates are formatted in the schedule's own time zone.
                dateFormat.setTimeZone(TimeZone.getTimeZone(accessDate.getTimezone()));
                holder.weekdaysView.setVisibility(View.GONE);
                holder.dateView.setVisibility(View.VISIBLE);
                holder.dateView.setText(String.format("%s - %s",
                        dateFormat.format(accessDate.getFromDate()),
                        dateFormat.format(accessDate.getToDate())));
            }

            if (accessDate.getFromTime() == null || accessDate.getToTime() == null) {
                holder.timeView.setVisibility(View.GONE);
            } else {
                holder.timeView.setVisibility(View.VISIBLE);

                // Times are minutes since midnight: 1050 gives hour 17 and minute 30. The short
                // standard-time name of the schedule's zone is appended after the range.
                calendar.set(Calendar.HOUR_OF_DAY, accessDate.getFromTime() / 60);
                calendar.set(Calendar.MINUTE, accessDate.getFromTime() % 60);
                Date fromTime = calendar.getTime();
                calendar.set(Calendar.HOUR_OF_DAY, accessDate.getToTime() / 60);
                calendar.set(Calendar.MINUTE, accessDate.getToTime() % 60);
                Date toTime = calendar.getTime();

                holder.timeView.setText(String.format("%s - %s %s",
                        timeFormat.format(fromTime),
                        timeFormat.format(toTime),
                        TimeZone.getTimeZone(accessDate.getTimezone()).getDisplayName(false, TimeZone.SHORT)));
            }
        }

        AlphaAnimation fadeAnimation;
        // accessDate is set only when reasons is non-empty, so get(0) is reached only with a first
        // reason present; the null test must come first for that to hold.
        if (accessDate == null || !((KeyBinding) model.getReasons().get(0)).getActiveNow()) {
            // A zero-length animation with fillAfter holds the row at the given alpha, 0.5 for
            // inactive or unscheduled groups and 1 otherwise; setting it on every bind keeps
            // recycled rows from showing an old alpha.
            fadeAnimation = new AlphaAnimation(0.5f, 0.5f);
            holder.background.setBackgroundResource(2131165359);
        } else {
            fadeAnimation = new AlphaAnimation(1f, 1f);
            holder.background.setBackgroundResource(2131165360);
        }
        fadeAnimation.setDuration(0);
        fadeAnimation.setFillAfter(true);
        convertView.startAnimation(fadeAnimation);

        return convertView;
    }

    private final class ViewHolder {
        TextView nameView;
        View background;
        AccessWeekdays weekdaysView;
        TextView dateView;
        TextView timeView;

        ViewHolder(View container) {
            nameView = (TextView) container.findViewById(2131231072);
            background = container.findViewById(2131230930);
            weekdaysView = (AccessWeekdays) container.findViewById(2131231285);
            dateView = (TextView) container.findViewById(2131230865);
            timeView = (TextView) container.findViewById(R.id.time);
        }
    }

    /**
     * allItems is reset to a copy of items after appending, so the next filter runs over exactly
     * what items now holds.
     */
    @Override
    public void addAll(Collection collection) {
        items.addAll(collection);
        this.allItems = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * A new filter is made on every call; it holds no state beyond this adapter.
     */
    @Override
    public Filter getFilter() {
        return new ScheduleFilter(this);
    }
}
