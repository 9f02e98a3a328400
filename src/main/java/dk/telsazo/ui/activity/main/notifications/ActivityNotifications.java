/*
 * Shows push messages in a list. Each resume asks PushSync to sync, and a PushMessageList event
 * then refills the shared adapter. With no messages the list shows its empty view. Without
 * contacts permission the messages are added with an empty address list. Otherwise a
 * LoadContactsTask loads contacts off the main thread and fills the adapter when it finishes.
 */
package dk.telsazo.ui.activity.main.notifications;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.ListView;

import dk.telsazo.R;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.manager.PushSync;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.PushMessageAdapter;
import unnamed.PushMessageList;

public class ActivityNotifications extends BaseActivity
        implements BaseActivity.CancelButtonHost, BaseActivity.ResetHost {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        setDefaultBackground(findViewById(R.id.layoutMain));

        listView = (ListView) findViewById(R.id.listView);

        // Package-visible field (declared below) so LoadContactsTask can fill it once contacts are
        // loaded.
        adapter = new PushMessageAdapter(this);
        listView.setAdapter(adapter);

        findViewById(R.id.buttonBack).setOnClickListener(new FinishOnClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so returning to the screen fetches fresh
        // messages.
        PushSync.syncPushMessages(this);
    }


    PushMessageAdapter adapter;

    /**
     * With no messages, the adapter is cleared and the empty view is attached before the method
     * returns.
     */
    public void onEventMainThread(PushMessageList event) {
        if (event.getMessages().size() == 0) {
            adapter.clear();
            listView.setEmptyView(findViewById(R.id.textViewEmpty));
            listView.setAdapter(adapter);
            return;
        }

        // Cleared before both remaining paths so messages from an earlier event are not added
        // twice.
        adapter.clear();
        // Without contacts access the messages are shown without resolved contacts
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            adapter.addAll(event.getMessages());
            adapter.setAddresses(new ArrayList<>());
            return;
        }

        // The adapter stays empty until the task's onPostExecute adds the messages together with
        // the loaded contacts.
        new LoadContactsTask(this, event).execute(new Void[0]);
    }

    @Override
    public void onEventMainThread(ProgressEvent event) {
        super.onEventMainThread(event);
    }

    @Override public final int getLayoutId() {
        return 0;
    }
}
