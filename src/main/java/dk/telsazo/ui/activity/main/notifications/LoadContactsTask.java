/*
 * Background task used only when contacts permission is granted. Before running it posts a
 * ProgressEvent. It loads contacts on a worker thread through BaseActivity.loadContacts. Back on
 * the main thread it posts a ReloadAction and fills the activity's shared adapter with the event's
 * messages and the loaded contacts.
 */
package dk.telsazo.ui.activity.main.notifications;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.PushMessageList;

final class LoadContactsTask extends AsyncTask<Void, Void, List> {
    final ActivityNotifications activity;
    final PushMessageList event;

    LoadContactsTask(ActivityNotifications activity, PushMessageList event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    protected final void onPostExecute(List contacts) {
        super.onPostExecute(contacts);
        EventBus.getDefault().post(new ReloadAction());
        // Messages are added here rather than in the activity, which has already cleared the
        // adapter.
        this.activity.adapter.addAll(this.event.getMessages());
        this.activity.adapter.setAddresses(contacts);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        EventBus.getDefault().post(new ProgressEvent());
    }

    @Override
    protected final List doInBackground(Void... params) {
        return BaseActivity.loadContacts(this.activity);
    }

}
