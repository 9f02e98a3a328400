/*
 * Handles the chosen start time: it sets the hour and minute on fromCalendar, refreshes fromTime
 * and its label, recomputes whether saving is allowed, and then opens the end-time picker, which
 * ToTimePickedListener handles. The time format comes from the TimeClickListener that opened this
 * picker.
 */
package dk.telsazo.ui.activity.main.access;

import android.text.format.DateFormat;

import java.util.Calendar;

import dk.telsazo.R;
import dk.telsazo.ui.components.TimePickerLabelFragment;

/**
 * Handles clicks for the start time picker
 */
final class FromTimePickedListener implements com.sleepbot.datetimepicker.time.TimePickerDialog.OnTimeSetListener {
    final TimeClickListener timeClick;

    FromTimePickedListener(TimeClickListener timeClick) {
        this.timeClick = timeClick;
    }

    @Override
    public void onTimeSet(com.sleepbot.datetimepicker.time.RadialPickerLayout view, int hour, int min) {
        // Only the hour and minute change; the date fields and seconds stay as they were in
        // fromCalendar.
        timeClick.fragment.fromCalendar.set(Calendar.HOUR_OF_DAY, hour);
        timeClick.fragment.fromCalendar.set(Calendar.MINUTE, min);
        // fromDate is not refreshed here, although it is read from the same calendar.
        timeClick.fragment.fromTime = timeClick.fragment.fromCalendar.getTime();
        timeClick.fragment.fromTimeText.setText(timeClick.timeFormat.format(timeClick.fragment.fromTime));
        // Recomputes save availability now that fromTime has changed; with all day on, the time
        // order does not matter.
        boolean weekdaySelected = timeClick.fragment.weekdaySwitch.isChecked() || !timeClick.fragment.fromDate.after(timeClick.fragment.toDate);
        boolean timeSelected = !timeClick.fragment.fromTime.after(timeClick.fragment.toTime) || timeClick.fragment.allDaySwitch.isChecked();
        boolean daysSelected = timeClick.fragment.getSelectedWeekdays().size() != 0 || !timeClick.fragment.weekdaySwitch.isChecked();
        timeClick.fragment.saveButton.setEnabled(weekdaySelected && timeSelected && daysSelected);
        // Go to time selector for end time
        TimePickerLabelFragment picker = TimePickerLabelFragment.newInstance(
                new ToTimePickedListener(FromTimePickedListener.this),
                timeClick.fragment.toCalendar.get(Calendar.HOUR_OF_DAY),
                timeClick.fragment.toCalendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(timeClick.fragment.getContext()),
                timeClick.fragment.getString(R.string.access_to));
        // Shown under the same tag as the start pickers.
        picker.show(timeClick.fragment.getChildFragmentManager(), "TAG_DATE_TO");
    }
}
