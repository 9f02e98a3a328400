/*
 * Lists the accounts that matched a password reset and confirms the one the user taps. setUsers
 * must be called before onActivityCreated builds the adapter. A tap stores selectedIndex and calls
 * onSubmit, which sends a new User with the chosen id to AccountManager.confirmPasswordByCode. Any
 * RestError received on the bus posts a ReloadAction.
 */
package dk.telsazo.ui.activity.password;

import android.os.Bundle;
import android.widget.ListView;

import dk.telsazo.R;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.AccountManager;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.FormSubmitHandler;

public class UserListFragment extends BaseFragment implements FormSubmitHandler, BaseActivity.ResumeBusSubscriber {

	public final static String TAG7	= UserListFragment.class.getSimpleName();

	private ListView userList;
	private List<User> users;
	/**
	 * Set by UserItemClickListener just before onSubmit, and used as an index into users.
	 */
	int selectedIndex;

	public UserListFragment() {}

	@Override
	public void onActivityCreated(Bundle bundle) {
	  super.onActivityCreated(bundle);
	  if (getView() != null) {
	    // The list is wired only once; later calls keep the existing setup.
	    if (userList == null) {
	      userList = (ListView) getView().findViewById(R.id.dropdown_list);
	      userList.setOnTouchListener(new ListTouchListener(this));
	      userList.setAdapter(new UserListAdapter(this, getActivity(), users));
	      userList.setOnItemClickListener(new UserItemClickListener(this));
	    }
	  }
	}

	public void onEventMainThread(RestError restError) {
	  de.greenrobot.event.EventBus.getDefault().post(new ReloadAction());
	}

    @Override
    protected final int getLayoutId() {
      return 2131361875;
    }

    @Override
	public final int getContainerId() {
	  return 0;
	}

	/**
	 * Must be called before onActivityCreated, because the adapter is built from this list there.
	 */
	public final void setUsers(List<User> users) {
	    this.users = users;
	  }

	@Override
	public final boolean onSubmit() {
	    final User user = new User();
	    // Only the chosen user's id is copied; longValue unboxes it from its wrapper type.
	    user.setId(users.get(selectedIndex).getId().longValue());
	    AccountManager.getInstance(getActivity()).confirmPasswordByCode(user);
	    return true;
	}
}
