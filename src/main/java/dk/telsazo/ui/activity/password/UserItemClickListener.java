/*
 * A tap stores the row position as the fragment's selectedIndex and then submits at once. The
 * order matters because onSubmit reads that index.
 */
package dk.telsazo.ui.activity.password;

import android.view.View;
import android.widget.AdapterView;

final class UserItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final UserListFragment owner;

	UserItemClickListener(UserListFragment userlistfragment) {
	  owner = userlistfragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long l) {
      owner.selectedIndex = position;
      owner.onSubmit();
	}
}
