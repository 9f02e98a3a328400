/*
 * Fetches the user list from the server and posts it wrapped in a UserBatch, with no progress
 * event beforehand.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;

import java.io.IOException;

import unnamed.RestClient;
import unnamed.UserBatch;

final class GetUsersTask implements Runnable {
    final ContactManager manager;

    GetUsersTask(ContactManager contactManager) {
        this.manager = contactManager;
    }

    @Override
    public final void run() {
        try {
            EventBus.getDefault().post(new UserBatch(RestClient.getUsers(this.manager.context)));
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            // Unlike the other tasks that log, the failure is logged before it is posted, and
            // under ContactManager's tag.
            Log.e(ContactManager.TAG, "Can't get users", e);
            EventBus.getDefault().post(e);
        }
    }
}
