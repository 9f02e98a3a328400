/*
 * Reacts to taps on the result list. The adapter's default row opens the contact picker with the
 * current query, and any other contact becomes a chip unless it is already selected.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;
import android.widget.AdapterView;

import dk.telsazo.manager.ContactManager;
import dk.telsazo.model.KeyValueText;
import unnamed.AddressListAdapter;

/**
 * Listens for clicks on result items in the result list
 */
final class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final AccessSearchFragment fragment;

    ResultItemClickListener(AccessSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // The index is resolved through the adapter, so it refers to the row as it is currently
        // shown.
        KeyValueText selectedContact = (KeyValueText) fragment.adapter.getItem(index);
        if(AddressListAdapter.defaultItem.equals(selectedContact)) {
            // Cleared here; onActivityResult sets it to true only when a contact actually comes
            // back.
            fragment.addedNewEntry = false;
            ContactManager.getInstance(fragment.getActivity()).openContactPicker(fragment, fragment.searchField.getText().toString());
        } else {
            // contains uses equals, so tapping an already selected contact adds no second chip.
            if(!fragment.selected.contains(selectedContact)) {
                fragment.addChip(selectedContact);
            }
        }
    }
}
