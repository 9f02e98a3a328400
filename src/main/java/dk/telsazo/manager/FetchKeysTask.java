/*
 * Loads the user's access keys and posts them wrapped in an ItemList. No ProgressEvent is sent.
 * Failures are posted on EventBus as the exception or as the REST error object, and IO failures
 * are also logged under ContactManager's tag.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.model.AccessKey;

import java.io.IOException;
import java.util.List;

import unnamed.ItemList;
import unnamed.RestClient;

final class FetchKeysTask implements Runnable {
    final ContactManager manager;

    FetchKeysTask(ContactManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        try {
            List<AccessKey> keys = RestClient.getKeys(manager.context);
            EventBus.getDefault().post(new ItemList(keys));
        } catch (NetworkException nex) {
            EventBus.getDefault().post(nex);
        } catch (RestException restException) {
            EventBus.getDefault().post(restException.getRestError());
        } catch (IOException e) {
            Log.e(ContactManager.TAG, "Can't get keys", e);
            EventBus.getDefault().post(e);
        }
    }
}
