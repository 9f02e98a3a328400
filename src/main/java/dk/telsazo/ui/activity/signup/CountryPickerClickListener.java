/*
 * Opens the country chooser for the phone entry screen. A click lists CountryManager's countries
 * in a RadioListAdapter with the current country preselected. Tapping a row only moves the
 * highlight in the adapter, through CountrySelectListener. CountryManager changes only when the
 * positive button runs CountryConfirmCallback, which reads this listener's owner and watcher
 * fields.
 */
package dk.telsazo.ui.activity.signup;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextWatcher;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import dk.telsazo.manager.CountryInfo;
import dk.telsazo.manager.CountryManager;

import unnamed.RadioListAdapter;

/**
* Shows a dialog to select another country from
*
*/
final class CountryPickerClickListener implements View.OnClickListener
{
    final PhoneEntryFragment owner;
    /**
     * Kept so CountryConfirmCallback can call its onTextChanged after a country change, which
     * re-runs the phone field update for the new country.
     */
    final TextWatcher watcher;


    CountryPickerClickListener(PhoneEntryFragment fragment, TextWatcher watcher)
    {
        owner = fragment;
        this.watcher = watcher;
    }

    @Override
    public final void onClick(View v)
    {
        List<CountryInfo> countries = CountryManager.getInstance()
                .getCountries();

        final RadioListAdapter dialogAdapter = new RadioListAdapter(owner.getActivity(), countries);

        // The selection listener changes only the adapter's highlight, so dismissing the dialog
        // leaves CountryManager as it was.
        dialogAdapter.setSelectionListener(new CountrySelectListener(this, dialogAdapter));

        // Preselects the row that matches CountryManager's current choice, so the dialog opens on
        // the country now shown.
        dialogAdapter.setSelected(CountryManager.getInstance()
                .getSelectedIndex());

        // Only the positive callback writes the choice back. Cancelling by back press, an outside
        // touch or the negative button leaves the country unchanged, and autoDismiss closes the
        // dialog after either button.
        new MaterialDialog.Builder(owner.getActivity()).adapter(dialogAdapter, new LinearLayoutManager(owner.getActivity()))
                .onPositive(new CountryConfirmCallback(this, dialogAdapter))
                .onNegative(new DialogDismissCallback(this))
                .backgroundColorRes(2131034173)
                .positiveText(2131427768)
                .negativeText(2131427404)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .autoDismiss(true)
                .positiveFocus(true)
                .show();


    }
} //~CountryPickerClickListener
