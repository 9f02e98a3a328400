/*
 * Loads the address groups the user has access to and posts them wrapped in an AccessListEvent.
 * ProgressEvent is posted before the try, so it goes out even when the request then fails.
 * Failures are posted on EventBus as the exception or as the REST error object, and IO failures
 * are also logged under ContactManager's tag.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.access.AccessListEvent;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.model.AddressGroup;

import java.io.IOException;
import java.util.List;

import unnamed.RestClient;

final class FetchAccessListTask implements Runnable {
    final ContactManager manager;

    FetchAccessListTask(ContactManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        EventBus.getDefault().post(new ProgressEvent());
        try {
            List<AddressGroup> list = RestClient.getAccessList(manager.context);
            EventBus.getDefault().post(new AccessListEvent(list));
        } catch (NetworkException nex) {
            EventBus.getDefault().post(nex);
        } catch (RestException restException) {
            EventBus.getDefault().post(restException.getRestError());
        } catch (IOException exception) {
            Log.e(ContactManager.TAG, "Can't get Access list", exception);
            EventBus.getDefault().post(exception);
        }
    }
}
