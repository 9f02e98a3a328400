/*
 * Loads the contact list on a background thread. A ProgressEvent is posted before the load and a
 * ReloadAction after it. A non-empty result fills the fragment's adapter and attaches it to the
 * result list.
 */
package dk.telsazo.ui.activity.main.access;

import android.os.AsyncTask;

import java.util.List;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.model.KeyValueText;
import unnamed.AddressListAdapter;
import unnamed.BaseActivity;

/**
 * Asynchronous task loading users to be displayed in the access search fragment
 */
final class LoadUsersTask extends AsyncTask<Object, Object, Object> {
    final AccessSearchFragment fragment;

    LoadUsersTask(AccessSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPostExecute(Object result) {
        // doInBackground returns the list from loadContacts, which is why this cast is made.
        List<KeyValueText> items = (List<KeyValueText>) result;
        super.onPostExecute(items);
        // Posted after every load, even when the result is empty or null.
        EventBus.getDefault().post(new ReloadAction());
        // A null or empty result leaves the adapter and the list untouched.
        if(items != null && items.size() != 0) {
            if (fragment.adapter == null) {
                fragment.adapter = new AddressListAdapter(fragment.getActivity(), items);
            } else {
                // The addedNewEntry flag is passed on so updateItems can take a contact just added
                // from the picker into account.
                fragment.adapter.updateItems(items, fragment.addedNewEntry);
            }
            fragment.resultList.setAdapter(fragment.adapter);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground starts.
        EventBus.getDefault().post(new ProgressEvent());
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Reads the fragment's activity from a worker thread.
        return BaseActivity.loadContacts(fragment.getActivity());
    }
}
