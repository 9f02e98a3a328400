/*
 * Saves a new label for an address, then refreshes what depends on it. After the label call
 * returns it posts KeysRefreshEvent, fetches the full address list again and posts it as an
 * AddressList, the same event FetchAddressesTask posts. Failures are posted on EventBus, and IO
 * failures are also logged.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.KeysRefreshEvent;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;

import java.io.IOException;

import unnamed.AddressList;
import unnamed.RestClient;

final class UpdateAddressLabelTask implements Runnable {
    final ContactManager accessManager;
    final Long addressId;
    final String label;

    UpdateAddressLabelTask(ContactManager accessManager, Long addressId, String label) {
        this.accessManager = accessManager;
        this.addressId = addressId;
        this.label = label;
    }

    @Override
    public final void run() {

        try {
            EventBus.getDefault().post(new ProgressEvent());
            RestClient.setAddressLabel(accessManager.context, addressId, label);
            EventBus.getDefault().post(new KeysRefreshEvent());
            // If this second fetch fails, the label is already saved and KeysRefreshEvent already
            // posted, and the error is still reported through the catch blocks below.
            EventBus.getDefault().post(new AddressList(RestClient.getAddresses(accessManager.context)));
        } catch (NetworkException nex) {
            EventBus.getDefault().post(nex);
        } catch (RestException restException) {
            EventBus.getDefault().post(restException.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
            Log.e(ContactManager.TAG, "Can't update address label", e);
        }
    }
}
