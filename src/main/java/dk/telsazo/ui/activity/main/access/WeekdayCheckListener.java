/*
 * Recomputes whether saving is allowed whenever any weekday box is checked or unchecked.
 */
package dk.telsazo.ui.activity.main.access;

import android.widget.CompoundButton;

/**
 * Listens for changes of the weekday check boxes
 */
final class WeekdayCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TimedAccessFragment fragment;

    WeekdayCheckListener(TimedAccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Which box changed does not matter here; getSelectedWeekdays rereads the whole row.
        boolean weekdaySelected = fragment.weekdaySwitch.isChecked() || !fragment.fromDate.after(fragment.toDate);
        boolean timeSelected = !fragment.fromTime.after(fragment.toTime) || fragment.allDaySwitch.isChecked();
        boolean daysSelected = fragment.getSelectedWeekdays().size() != 0 || !fragment.weekdaySwitch.isChecked();
        fragment.saveButton.setEnabled(weekdaySelected && timeSelected && daysSelected);
    }
}
