/*
 * Builds a TIMED KeyAccessSettings from the fragment's switches, dates and times when save is
 * tapped, and passes it to the fragment's result callback.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;

import dk.telsazo.library.model.KeyAccessSettings;

/**
 * Handles clicks on the save button
 */
final class SaveClickListener implements View.OnClickListener {
    final TimedAccessFragment fragment;
    final int firstDayOfWeek;

    SaveClickListener(TimedAccessFragment fragment, int firstDayOfWeek) {
        this.fragment = fragment;
        this.firstDayOfWeek = firstDayOfWeek;
    }

    @Override
    public void onClick(View view) {
        // With no callback set, the tap does nothing.
        if(fragment.resultCallback != null) {
            KeyAccessSettings result = new KeyAccessSettings(KeyAccessSettings.AccessType.TIMED);
            // getSelectedWeekdays returns positions in the inflated weekday row, and that row is
            // chosen by the first day of the week, so this value is saved alongside the days.
            result.setFirstDayOfWeek(firstDayOfWeek);
            result.setAllDay(fragment.allDaySwitch.isChecked());
            result.setByWeekdays(fragment.weekdaySwitch.isChecked());
            // Start and end times are stored only when all day is off.
            if(!fragment.allDaySwitch.isChecked()) {
                result.setValidFrom(fragment.fromTime);
                result.setValidTo(fragment.toTime);
            }
            // Weekday mode stores the checked days; otherwise the start and end dates are stored
            // instead.
            if(fragment.weekdaySwitch.isChecked()) {
                result.setDays(fragment.getSelectedWeekdays());
            } else {
                result.setStartDate(fragment.fromDate);
                result.setEndDate(fragment.toDate);
            }
            fragment.resultCallback.onResult(result);
        }
    }
}
