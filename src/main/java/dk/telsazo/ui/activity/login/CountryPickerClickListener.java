/*
 * Opens a country-choice dialog on click: a new RadioListAdapter over CountryManager's countries
 * is shown in a MaterialDialog. Taps in the list only move the adapter's highlighted row, through
 * CountrySelectedListener. The choice reaches CountryManager and the fragment's views only through
 * DialogPositiveListener, when the positive button is pressed.
 */
package dk.telsazo.ui.activity.login;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextWatcher;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import dk.telsazo.R;

import dk.telsazo.manager.CountryManager;

import unnamed.RadioListAdapter;

final class CountryPickerClickListener implements View.OnClickListener {
    final PhoneLoginFragment fragment;
    /**
     * The fragment's phone-field watcher, kept so that the positive callback can run it again
     * after the country changes.
     */
    final TextWatcher textWatcher;

    CountryPickerClickListener(PhoneLoginFragment fragment, TextWatcher textWatcher) {
        this.fragment = fragment;
        this.textWatcher = textWatcher;
    }

    @Override
    public final void onClick(View view) {
        final RadioListAdapter adapter = new RadioListAdapter(fragment.getActivity(), CountryManager.getInstance().getCountries());
        // The highlight starts at CountryManager's current index, so closing the dialog without
        // confirming leaves the same country selected.
        adapter.setSelected(CountryManager.getInstance().getSelectedIndex());
        adapter.setSelectionListener(new CountrySelectedListener(this, adapter));
        // Cancelling with back or an outside touch runs neither button callback, so nothing is
        // committed; autoDismiss closes the dialog after either button.
        new MaterialDialog.Builder(fragment.getActivity())
                .adapter(adapter, new LinearLayoutManager(fragment.getActivity()))
                .onPositive(new DialogPositiveListener(this, adapter))
                .onNegative(new DialogNegativeListener(this))
                .backgroundColorRes(R.color.primary_material_light)
                .positiveText(2131427768)
                .negativeText(2131427404)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .autoDismiss(true)
                .positiveFocus(true)
                .show();
    }
}
