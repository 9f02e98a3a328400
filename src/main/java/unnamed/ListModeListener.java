/*
 * Switches the users list between grouping by key and grouping by user when the mode radio button
 * changes.
 */
package unnamed;

import dk.telsazo.R;

import android.widget.RadioGroup;

final class ListModeListener implements RadioGroup.OnCheckedChangeListener {
    final UsersFragment fragment;

    ListModeListener(UsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The id is recorded for every change, but only the two known ids swap the adapter. The
        // adapter fields are read at this moment, so adapters replaced in onPageUnselected are
        // picked up.
        fragment.checkedId = checkedId;
        switch (checkedId) {
            case R.id.fragment_users_listitem_mode_by_key:
                fragment.expandableList.setAdapter(fragment.listAdapter);
                break;
            case R.id.fragment_users_listitem_mode_by_user:
                fragment.expandableList.setAdapter(fragment.altListAdapter);
                break;
        }
    }
}
