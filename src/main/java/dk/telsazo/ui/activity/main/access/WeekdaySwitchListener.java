/*
 * Switches between the date-range panel and the weekday panel when the weekday switch changes,
 * then recomputes whether saving is allowed.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Listens for clicks on the weekday switch
 */
final class WeekdaySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final TimedAccessFragment fragment;

    WeekdaySwitchListener(TimedAccessFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Exactly one of the two panels is visible at a time.
        fragment.datePanel.setVisibility((isChecked) ? View.GONE : View.VISIBLE);
        fragment.weekdayPanel.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
        // Weekday mode skips the date-order check but requires at least one checked weekday, so
        // turning it on with no day checked disables save.
        boolean weekdaySelected = fragment.weekdaySwitch.isChecked() || !fragment.fromDate.after(fragment.toDate);
        boolean timeSelected = !fragment.fromTime.after(fragment.toTime) || fragment.allDaySwitch.isChecked();
        boolean daysSelected = fragment.getSelectedWeekdays().size() != 0 || !fragment.weekdaySwitch.isChecked();
        fragment.saveButton.setEnabled(weekdaySelected && timeSelected && daysSelected);
    }
}
