/*
 * Searches for the customers that have the given permission type and delivers them as a sticky
 * CustomerList. AccountManager.onEventMainThread receives that list, caches it, and may choose a
 * customer for the session. Failures are posted on EventBus as the exception or the REST error
 * object, and IO failures are also logged.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.Permission;

import java.io.IOException;
import java.util.List;

import unnamed.CustomerList;
import unnamed.RestClient;

final class FetchCustomersTask implements Runnable {
    final AccountManager manager;
    final Permission.Type permissionType;

    FetchCustomersTask(AccountManager manager, Permission.Type permissionType) {
        this.manager = manager;
        this.permissionType = permissionType;
    }

    @Override
    public final void run() {
        try {
            EventBus.getDefault().post(new ProgressEvent());
            Customer[] customers = RestClient.searchCustomersByPermission(manager.context, permissionType);
            // postSticky keeps the latest list on the bus, so a subscriber that registers later
            // still receives it; a plain post would reach only current subscribers.
            EventBus.getDefault().postSticky(new CustomerList(customers));
        } catch (NetworkException nex) {
            EventBus.getDefault().post(nex);
        } catch (RestException restException) {
            EventBus.getDefault().post(restException.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
            Log.e(AccountManager.TAG, "Can't get available customers", e);
        }
    }
}
