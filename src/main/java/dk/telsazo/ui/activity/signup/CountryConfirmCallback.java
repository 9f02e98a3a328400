package dk.telsazo.ui.activity.signup;

import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dk.telsazo.manager.CountryInfo;
import dk.telsazo.manager.CountryManager;

import unnamed.RadioListAdapter;

/**
* Changes the country shown in the signup Phone Entry fragment accordingly
* when a country has been chosen in the overlay country list
*
*/
final class CountryConfirmCallback implements MaterialDialog.SingleButtonCallback
{
    final CountryPickerClickListener owner;
    final RadioListAdapter dialogAdapter;


    CountryConfirmCallback(CountryPickerClickListener listener, RadioListAdapter adapter)
    {
        owner = listener;
        dialogAdapter = adapter;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which)
    {

        // change manager to match selection
        CountryManager.getInstance()
                .selectByIndex(dialogAdapter.getSelected());

        // update view

        CountryInfo countryInfo = CountryManager.getInstance()
                .getSelected();

        final ImageView countryFlag = owner.owner.countryFlag;
        final TextView countryCodeText = owner.owner.countryCodeText;

        countryFlag.setImageResource(countryInfo.getFlagRes());
        countryCodeText.setText(countryInfo.getCallingCode());

        // update mask if necessary

        owner.watcher.onTextChanged("", 0, 0, 0);
    }
}
