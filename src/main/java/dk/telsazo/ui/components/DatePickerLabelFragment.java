/*
 * Date picker dialog that shows a caller-supplied label as a centered black line above the
 * picker's own content. newInstance initializes the base dialog and stores the label, and
 * onCreateView later inserts that label into the base view as its first child.
 */
package dk.telsazo.ui.components;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;

public final class DatePickerLabelFragment extends DatePickerDialog
{
    private String label;

    public static DatePickerLabelFragment newInstance(DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth, String label)
    {
        DatePickerLabelFragment frag = new DatePickerLabelFragment();
        frag.initialize(callBack, year, monthOfYear, dayOfMonth, false);
        // The label is only a field on this instance; no saved-state handling here writes it out
        // or reads it back.
        frag.label = label;
        return frag;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The cast requires the base view to be a ViewGroup, since the label is added into it.
        ViewGroup datePicker = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        final TextView textView = new TextView(inflater.getContext());

        textView.setText(label);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);

        final int padding = getResources().getDimensionPixelSize(2131099767);
        textView.setPadding(padding, padding, padding, padding);

        final float scaledDensity = getResources().getDisplayMetrics().density;
        // getDimension returns pixels, and dividing by density gives the value setTextSize reads
        // as sp, truncated to int: 32px at density 2 gives 16.
        final int fontSize = (int) (getResources().getDimension(2131099849) / scaledDensity);
        textView.setTextSize(fontSize);

        // Index 0 places the label above the picker's existing children.
        datePicker.addView(textView, 0);

        // addView creates the layout params, so the width can only be widened afterwards; full
        // width lets the centered text sit in the middle of the dialog.
        textView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        return datePicker;
    }

}
