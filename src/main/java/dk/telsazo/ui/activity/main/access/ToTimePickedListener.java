/*
 * Handles the chosen end time, the second step after FromTimePickedListener: it sets the hour and
 * minute on toCalendar, refreshes toTime and its label, then recomputes whether saving is allowed.
 */
package dk.telsazo.ui.activity.main.access;

import java.util.Calendar;

/**
 * Listens for selections of the end time
 */
final class ToTimePickedListener implements com.sleepbot.datetimepicker.time.TimePickerDialog.OnTimeSetListener {
    final FromTimePickedListener fromTimePicked;

    ToTimePickedListener(FromTimePickedListener fromTimePicked) {
        this.fromTimePicked = fromTimePicked;
    }

    @Override
    public void onTimeSet(com.sleepbot.datetimepicker.time.RadialPickerLayout view, int hour, int min) {
        // Only the hour and minute change; the date fields of toCalendar stay as they were.
        fromTimePicked.timeClick.fragment.toCalendar.set(Calendar.HOUR_OF_DAY, hour);
        fromTimePicked.timeClick.fragment.toCalendar.set(Calendar.MINUTE, min);
        fromTimePicked.timeClick.fragment.toTime = fromTimePicked.timeClick.fragment.toCalendar.getTime();
        // Formatted with the TimeClickListener's format, like the start label.
        fromTimePicked.timeClick.fragment.toTimeText.setText(fromTimePicked.timeClick.timeFormat.format(fromTimePicked.timeClick.fragment.toTime));
        boolean weekdaySelected = fromTimePicked.timeClick.fragment.weekdaySwitch.isChecked() || !fromTimePicked.timeClick.fragment.fromDate.after(fromTimePicked.timeClick.fragment.toDate);
        // toTime is a full Date, so the comparison also covers the date part that toCalendar
        // holds.
        boolean timeSelected = !fromTimePicked.timeClick.fragment.fromTime.after(fromTimePicked.timeClick.fragment.toTime) || fromTimePicked.timeClick.fragment.allDaySwitch.isChecked();
        boolean daysSelected = fromTimePicked.timeClick.fragment.getSelectedWeekdays().size() != 0 || !fromTimePicked.timeClick.fragment.weekdaySwitch.isChecked();
        fromTimePicked.timeClick.fragment.saveButton.setEnabled(weekdaySelected && timeSelected && daysSelected);
    }
}
