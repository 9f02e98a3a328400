/*
 * Fetches the account's addresses and posts them as an AddressList. Unlike most other fetch tasks
 * here it posts no ProgressEvent first. Failures are posted on EventBus as the exception or as the
 * REST error object, and IO failures are also logged.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.model.Address;

import java.io.IOException;
import java.util.List;

import unnamed.AddressList;
import unnamed.RestClient;

final class FetchAddressesTask implements Runnable {
    final ContactManager manager;

    FetchAddressesTask(ContactManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        try {
            List<Address> addresses = RestClient.getAddresses(manager.context);
            EventBus.getDefault().post(new AddressList(addresses));
        } catch (NetworkException nex) {
            EventBus.getDefault().post(nex);
        } catch (RestException restException) {
            EventBus.getDefault().post(restException.getRestError());
        } catch (IOException e) {
            Log.e(ContactManager.TAG, "Can't get addresses", e);
            EventBus.getDefault().post(e);
        }
    }
}
