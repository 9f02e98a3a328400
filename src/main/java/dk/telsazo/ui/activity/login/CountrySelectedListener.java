package dk.telsazo.ui.activity.login;

import unnamed.RadioListAdapter;

/**
 * Moves the radio selection inside the dialog without touching CountryManager.
 */
final class CountrySelectedListener implements RadioListAdapter.SelectionListener {
    final CountryPickerClickListener parent;
    final RadioListAdapter adapter;

    CountrySelectedListener(CountryPickerClickListener parent, RadioListAdapter adapter) {
        this.parent = parent;
        this.adapter = adapter;
    }

    @Override
    public final void select(int position) {
        final int oldSelected = adapter.getSelected();
        adapter.setSelected(position);
        // Both the new and the previous row are passed to notifyItemChanged so each can update. The
        // same row gets it twice when they are equal.
        adapter.notifyItemChanged(position);
        adapter.notifyItemChanged(oldSelected);
    }
}
