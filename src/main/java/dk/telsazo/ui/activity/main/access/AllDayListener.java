/*
 * Collapses or expands the time panel when the "all day" switch changes, then recomputes whether
 * saving is allowed.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;
import android.widget.CompoundButton;

import unnamed.ViewAnimator;

/**
 * Class handling clicks on the "all day" switch
 */
final class AllDayListener implements CompoundButton.OnCheckedChangeListener {
    final TimedAccessFragment fragment;

    AllDayListener(TimedAccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // All day means no start or end time is needed, so the panel is collapsed.
        if(isChecked) ViewAnimator.collapseView(fragment.timePanel);
        else {
            View panel = fragment.timePanel;
            // The panel must be visible before measuring, or the measured height used as the
            // animation target would be wrong.
            panel.setVisibility(View.VISIBLE);
            // Measure the panel so it can be expanded to its full height
            panel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            ViewAnimator.heightAnimator(0, panel.getMeasuredHeight(), panel).start();
        }
        // Save is enabled only when three checks pass. The dates must be in order unless weekday
        // mode is on, the times must be in order unless all day is on, and at least one day must
        // be checked when weekday mode is on.
        boolean weekdaySelected = fragment.weekdaySwitch.isChecked() || !fragment.fromDate.after(fragment.toDate);
        boolean timeSelected = !fragment.fromTime.after(fragment.toTime) || fragment.allDaySwitch.isChecked();
        boolean daysSelected = fragment.getSelectedWeekdays().size() != 0 || !fragment.weekdaySwitch.isChecked();
        fragment.saveButton.setEnabled(weekdaySelected && timeSelected && daysSelected);
    }
}
