/*
 * Handles the chosen start date: it updates the label, the calendar and fromDate, recomputes
 * whether saving is allowed, and then opens the end-date picker, which ToDatePickedListener
 * handles. The two pickers always run in sequence, one after the other.
 */
package dk.telsazo.ui.activity.main.access;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import dk.telsazo.R;
import dk.telsazo.ui.components.DatePickerLabelFragment;

/**
 * Handles selections from the from date picker
 */
final class FromDatePickedListener implements com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener {
    final FromDateClickListener clickListener;

    FromDatePickedListener(FromDateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(com.fourmob.datetimepicker.date.DatePickerDialog dialog, int year, int month, int day) {
        // The label is formatted from a new midnight date built from the picked values, so the
        // time of day does not affect it.
        Date selected = new GregorianCalendar(year, month, day).getTime();
        clickListener.fragment.fromDateText.setText(TimedAccessFragment.dateFormat.format(selected));
        // set(year, month, day) keeps fromCalendar's hour and minute, so fromDate keeps the chosen
        // start time of day. fromTime is not refreshed here.
        clickListener.fragment.fromCalendar.set(year, month, day);
        clickListener.fragment.fromDate = clickListener.fragment.fromCalendar.getTime();
        // Uses the same rule as the other listeners: the dates must be in order unless weekday
        // mode is on, the times unless all day is on, and at least one weekday must be checked in
        // weekday mode.
        boolean weekdaySelected = clickListener.fragment.weekdaySwitch.isChecked() || !clickListener.fragment.fromDate.after(clickListener.fragment.toDate);
        boolean timeSelected = !clickListener.fragment.fromTime.after(clickListener.fragment.toTime) || clickListener.fragment.allDaySwitch.isChecked();
        boolean daysSelected = clickListener.fragment.getSelectedWeekdays().size() != 0 || !clickListener.fragment.weekdaySwitch.isChecked();
        clickListener.fragment.saveButton.setEnabled(weekdaySelected && timeSelected && daysSelected);
        // Pick end date after picking start date
        DatePickerLabelFragment picker = DatePickerLabelFragment.newInstance(new ToDatePickedListener(FromDatePickedListener.this),
                clickListener.fragment.toCalendar.get(Calendar.YEAR),
                clickListener.fragment.toCalendar.get(Calendar.MONTH),
                clickListener.fragment.toCalendar.get(Calendar.DAY_OF_MONTH),
                clickListener.fragment.getString(R.string.access_to));
        picker.show(clickListener.fragment.getChildFragmentManager(), "TAG_DATE_TO");
    }
}
