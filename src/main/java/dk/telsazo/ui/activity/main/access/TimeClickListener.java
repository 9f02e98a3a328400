/*
 * Opens the start-time picker at fromCalendar's hour and minute; FromTimePickedListener then
 * chains on to the end time.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;

import java.text.DateFormat;
import java.util.Calendar;

import dk.telsazo.R;
import dk.telsazo.ui.components.TimePickerLabelFragment;

/**
 * Handles clicks on time pickers
 */
final class TimeClickListener implements View.OnClickListener {
    final TimedAccessFragment fragment;
    /**
     * Formats the chosen times for the labels; the chained listeners reach it through this object.
     */
    final DateFormat timeFormat;

    TimeClickListener(TimedAccessFragment fragment, DateFormat timeFormat) {

        this.fragment = fragment;
        this.timeFormat = timeFormat;
    }

    @Override
    public void onClick(View view) {
        // Each tap creates a new chain of listeners.
        TimePickerLabelFragment picker = TimePickerLabelFragment.newInstance(
                new FromTimePickedListener(TimeClickListener.this),
                fragment.fromCalendar.get(Calendar.HOUR_OF_DAY),
                fragment.fromCalendar.get(Calendar.MINUTE),
                android.text.format.DateFormat.is24HourFormat(fragment.getContext()),
                fragment.getString(R.string.access_from));
        // Uses the same tag string as the end pickers.
        picker.show(fragment.getChildFragmentManager(), "TAG_DATE_TO");
    }
}
