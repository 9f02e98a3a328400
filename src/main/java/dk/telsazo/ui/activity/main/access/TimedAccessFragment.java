/*
 * Lets the user define timed access: either a date range or a set of weekdays, and either all day
 * or a time window. The start and end values live in fromCalendar and toCalendar, and the picker
 * listeners copy them into the four Date fields and the labels. Every change re-runs one shared
 * rule that enables the save button, and SaveClickListener turns the state into KeyAccessSettings.
 * resultCallback should be set before save is tapped.
 */
package dk.telsazo.ui.activity.main.access;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.library.model.KeyAccessSettings;
import dk.telsazo.ui.activity.main.ResultCallback;
import dk.telsazo.ui.components.OvalBackgroundCheckBox;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import unnamed.BaseFragment;

/**
 * Fragment enabling user to give keys access for certain periods on certain days
 */
public final class TimedAccessFragment extends BaseFragment {

    /**
     * Shared by the date listeners for the date labels, in the default locale's short style.
     */
    static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

    /**
     * Each of these four fields is refreshed from fromCalendar or toCalendar, so a date field and
     * its time field share the same calendar's date and time.
     */
    Date fromTime = new Date();
    Date toTime = new Date();
    Date fromDate = new Date();
    Date toDate = new Date();

    View saveButton;

    TextView fromDateText;
    TextView toDateText;
    TextView fromTimeText;
    TextView toTimeText;

    View timePanel;
    View weekdayPanel;
    View datePanel;
    SwitchCompat weekdaySwitch;
    SwitchCompat allDaySwitch;
    private LinearLayout weekdayContainer;

    /**
     * Created on the first onActivityCreated only, so picked values survive when the views are set
     * up again.
     */
    Calendar fromCalendar;
    Calendar toCalendar;

    ResultCallback<KeyAccessSettings> resultCallback;

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timed_access;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // For example, opened at 14:00 on a Tuesday, the range defaults to Tuesday 14:00 until
        // Wednesday 15:00: one day and one hour later.
        if (fromCalendar == null) {
            fromCalendar = Calendar.getInstance();
            toCalendar = Calendar.getInstance();
            toCalendar.add(Calendar.DATE, 1);
            toCalendar.add(Calendar.HOUR, 1);
        }
        // Follows the device's 12- or 24-hour setting.
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getContext());
        // The weekday row layout depends on which day the locale starts the week with
        int firstDayOfWeek = fromCalendar.getFirstDayOfWeek();
        FrameLayout daysContainer = (FrameLayout) findView(R.id.access_week_container);
        // A Sunday-first locale gets the Sunday row; any other first day gets the Monday row.
        View daysContent = (firstDayOfWeek == Calendar.SUNDAY) ?
                LayoutInflater.from(getContext()).inflate(R.layout.content_access_days_sunday, null) :
                LayoutInflater.from(getContext()).inflate(R.layout.content_access_days_monday, null);
        // BaseFragment hands back the same view when it is set up again: the row is added once.
        if (daysContainer.getChildCount() == 0) daysContainer.addView(daysContent, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        allDaySwitch = (SwitchCompat) findView(R.id.access_time_switch);
        timePanel = findView(R.id.access_time_panel);
        weekdayPanel = findView(R.id.access_days_panel);
        weekdayContainer = (LinearLayout) findView(R.id.access_days_container);
        datePanel = findView(R.id.access_date_panel);
        // The listeners are set again every time, which replaces the ones set before.
        allDaySwitch.setOnCheckedChangeListener(new AllDayListener(TimedAccessFragment.this));
        weekdaySwitch = (SwitchCompat) findView(R.id.access_days_switch);
        weekdaySwitch.setOnCheckedChangeListener(new WeekdaySwitchListener(TimedAccessFragment.this));
        findView(R.id.private_back).setOnClickListener(new BackClickListener2(TimedAccessFragment.this));
        saveButton = findView(R.id.private_continue);
        saveButton.setOnClickListener(new SaveClickListener(TimedAccessFragment.this, firstDayOfWeek));
        // The Date fields are re-derived from the calendars, so they match the values kept across
        // setups.
        fromDate = fromCalendar.getTime();
        toDate = toCalendar.getTime();
        fromTime = fromCalendar.getTime();
        toTime = toCalendar.getTime();
        fromDateText = (TextView) findView(R.id.access_date_from_value);
        toDateText = (TextView) findView(R.id.access_date_to_value);
        fromTimeText = (TextView) findView(R.id.access_time_start_value);
        toTimeText = (TextView) findView(R.id.access_time_end_value);
        fromDateText.setText(dateFormat.format(fromCalendar.getTime()));
        toDateText.setText(dateFormat.format(toCalendar.getTime()));
        fromTimeText.setText(timeFormat.format(fromCalendar.getTime()));
        toTimeText.setText(timeFormat.format(toCalendar.getTime()));
        datePanel.setOnClickListener(new FromDateClickListener(TimedAccessFragment.this));
        timePanel.setOnClickListener(new TimeClickListener(TimedAccessFragment.this, timeFormat));
        // Every child of the container must be an OvalBackgroundCheckBox, or this cast throws.
        for(int i=0;i<weekdayContainer.getChildCount();i++) {
            OvalBackgroundCheckBox button = (OvalBackgroundCheckBox) weekdayContainer.getChildAt(i);
            button.setOnCheckedChangeListener(new WeekdayCheckListener(TimedAccessFragment.this));
        }
    }

    /**
     * Returns the positions of the checked boxes, not weekday constants. For example, checking the
     * first and third boxes gives {0, 2}.
     */
    Set<Integer> getSelectedWeekdays() {
        Set<Integer> selected = new HashSet<>();
        for(int i=0;i<weekdayContainer.getChildCount();i++) {
            OvalBackgroundCheckBox child = (OvalBackgroundCheckBox) weekdayContainer.getChildAt(i);
            if(child.isChecked()) selected.add(i);
        }
        return selected;
    }

    /**
     * SaveClickListener skips sending a result when this callback is null.
     */
    public void setResultCallback(ResultCallback<KeyAccessSettings> resultCallback) {
        this.resultCallback = resultCallback;
    }
}
