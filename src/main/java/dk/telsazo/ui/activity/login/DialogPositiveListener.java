/*
 * Commits the country dialog's highlighted row: CountryManager selects that index, and the
 * fragment's flag and calling-code views then show the new selection.
 */
package dk.telsazo.ui.activity.login;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dk.telsazo.manager.CountryInfo;
import dk.telsazo.manager.CountryManager;

import unnamed.RadioListAdapter;

final class DialogPositiveListener implements MaterialDialog.SingleButtonCallback {

    final CountryPickerClickListener parent;
    final RadioListAdapter adapter;

    DialogPositiveListener(CountryPickerClickListener parent, RadioListAdapter adapter) {
        this.parent = parent;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        CountryManager.getInstance().selectByIndex(adapter.getSelected());
        final CountryInfo info = CountryManager.getInstance().getSelected();
        parent.fragment.flagImage.setImageResource(info.getFlagRes());
        parent.fragment.countryCode.setText(info.getCallingCode());
        // Calls the phone watcher's onTextChanged directly so that the phone field's format is
        // chosen again for the new country; afterTextChanged is not called, so the terms box keeps
        // its state.
        parent.textWatcher.onTextChanged("", 0, 0, 0);
    }
}
