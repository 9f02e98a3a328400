/*
 * Loads the user's notification settings and posts them wrapped in an EntryList. No ProgressEvent
 * is posted. Failures are reported on EventBus, network ones as the exception and REST ones as
 * their error object, and IO failures are also logged under ContactManager's tag.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.model.UserNotifier;

import java.io.IOException;
import java.util.List;

import unnamed.EntryList;
import unnamed.RestClient;

final class FetchNotificationSettingsTask implements Runnable {
    final ContactManager manager;


    FetchNotificationSettingsTask(ContactManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            List<UserNotifier> notifications = RestClient.getNotifications(manager.context);
            EventBus.getDefault().post(new EntryList(notifications));
        } catch (NetworkException nex) {
            EventBus.getDefault().post(nex);
        } catch (RestException restException) {
            EventBus.getDefault().post(restException.getRestError());
        } catch (IOException exception) {
            Log.e(ContactManager.TAG, "Can't get user notifications settings", exception);
            EventBus.getDefault().post(exception);
        }
    }
}
