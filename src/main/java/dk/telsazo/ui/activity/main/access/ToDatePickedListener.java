/*
 * Handles the chosen end date, the second step after FromDatePickedListener: it updates the end
 * label, toCalendar and toDate, then recomputes whether saving is allowed.
 */
package dk.telsazo.ui.activity.main.access;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Handles selections from the to date picker
 */
final class ToDatePickedListener implements com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener {
    final FromDatePickedListener fromDatePicked;

    ToDatePickedListener(FromDatePickedListener fromDatePicked) {
        this.fromDatePicked = fromDatePicked;
    }

    @Override
    public void onDateSet(com.fourmob.datetimepicker.date.DatePickerDialog dialog, int year, int month, int day) {
        // The label uses a midnight date built from the picked values.
        Date selected = new GregorianCalendar(year, month, day).getTime();
        fromDatePicked.clickListener.fragment.toDateText.setText(TimedAccessFragment.dateFormat.format(selected));
        // toCalendar keeps its hour and minute; only the date fields change, and toTime is not
        // refreshed here.
        fromDatePicked.clickListener.fragment.toCalendar.set(year, month, day);
        fromDatePicked.clickListener.fragment.toDate = fromDatePicked.clickListener.fragment.toCalendar.getTime();
        // A start date later than the new end date disables save unless weekday mode is on. The
        // time and weekday checks follow the same shared rule.
        boolean weekdaySelected = fromDatePicked.clickListener.fragment.weekdaySwitch.isChecked() || !fromDatePicked.clickListener.fragment.fromDate.after(fromDatePicked.clickListener.fragment.toDate);
        boolean timeSelected = !fromDatePicked.clickListener.fragment.fromTime.after(fromDatePicked.clickListener.fragment.toTime) || fromDatePicked.clickListener.fragment.allDaySwitch.isChecked();
        boolean daysSelected = fromDatePicked.clickListener.fragment.getSelectedWeekdays().size() != 0 || !fromDatePicked.clickListener.fragment.weekdaySwitch.isChecked();
        fromDatePicked.clickListener.fragment.saveButton.setEnabled(weekdaySelected && timeSelected && daysSelected);
    }
}
