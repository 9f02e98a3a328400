/*
 * Opens a date picker labelled with the "from" string, starting at the date held in the fragment's
 * fromCalendar.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;

import java.util.Calendar;

import dk.telsazo.R;
import dk.telsazo.ui.components.DatePickerLabelFragment;

/**
 * Listens for clicks on the from date button
 */
final class FromDateClickListener implements View.OnClickListener {
    final TimedAccessFragment fragment;

    FromDateClickListener(TimedAccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Calendar.MONTH is zero-based, and that value is passed on unchanged;
        // FromDatePickedListener then receives it in the same form.
        DatePickerLabelFragment picker = DatePickerLabelFragment.newInstance(new FromDatePickedListener(FromDateClickListener.this),
                fragment.fromCalendar.get(Calendar.YEAR),
                fragment.fromCalendar.get(Calendar.MONTH),
                fragment.fromCalendar.get(Calendar.DAY_OF_MONTH),
                fragment.getString(R.string.access_from));
        // The fragment's child fragment manager owns the dialog.
        picker.show(fragment.getChildFragmentManager(), "TAG_DATE_FROM");
    }
}
