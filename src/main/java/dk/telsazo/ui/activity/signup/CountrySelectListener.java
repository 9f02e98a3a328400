/*
 * Moves the radio highlight in the country dialog's adapter when a row is tapped, without touching
 * CountryManager.
 */
package dk.telsazo.ui.activity.signup;

import unnamed.RadioListAdapter;

final class CountrySelectListener implements RadioListAdapter.SelectionListener
{
    final CountryPickerClickListener owner;
    final RadioListAdapter dialogAdapter;

    CountrySelectListener(CountryPickerClickListener listener, RadioListAdapter adapter)
    {
        owner = listener;
        dialogAdapter = adapter;
    }

    @Override
    public final void select(final int index)
    {
        // select the country in the adapter
        int oldSelection = dialogAdapter.getSelected();
        dialogAdapter.setSelected(index);
        dialogAdapter.notifyItemChanged(index);
        // Both the new and the old row are redrawn. For example, going from row 2 to row 5
        // refreshes rows 5 and 2, so only one row appears checked.
        dialogAdapter.notifyItemChanged(oldSelection);

    }
}
