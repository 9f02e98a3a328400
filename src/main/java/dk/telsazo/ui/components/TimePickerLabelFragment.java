/*
 * Time picker dialog that adds a centered black label above the picker's own content. newInstance
 * stores the label and initializes the dialog. onSaveInstanceState writes the label under
 * KEY_LABEL, and onCreateView reads it back when present, so the label survives recreation of the
 * fragment.
 */
package dk.telsazo.ui.components;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sleepbot.datetimepicker.time.TimePickerDialog;

public final class TimePickerLabelFragment extends TimePickerDialog
{
    private static final String KEY_LABEL = "time_picker_label";

    private String label;

    public static TimePickerLabelFragment newInstance(TimePickerDialog.OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HoursMode, String label)
    {
        TimePickerLabelFragment frag = new TimePickerLabelFragment();

        frag.label = label;
        frag.initialize(callBack, hourOfDay, minute, is24HoursMode, false);

        return frag;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup timePicker = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // On a recreated instance newInstance did not run, so the label field starts null until it
        // is restored here.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LABEL))
            label = savedInstanceState.getString(KEY_LABEL);

        final TextView textView = new TextView(inflater.getContext());

        textView.setText(label);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);

        final int padding = getResources().getDimensionPixelSize(2131099767);
        textView.setPadding(padding, padding, padding, padding);

        final float scaledDensity = getResources().getDisplayMetrics().density;
        // Pixel dimension divided by density gives the value setTextSize reads as sp, truncated to
        // int: 30px at density 2 gives 15.
        final int fontSize = (int) (getResources().getDimension(2131099849) / scaledDensity);
        textView.setTextSize(fontSize);

        // Index 0 places the label above the picker's own children.
        timePicker.addView(textView, 0);

        // The layout params are created by addView, so the width can only be set to full width
        // afterwards.
        textView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        return timePicker;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The base state is saved first, then the label is added to the same bundle.
        super.onSaveInstanceState(outState);
        outState.putString(KEY_LABEL, label);
    }

}
