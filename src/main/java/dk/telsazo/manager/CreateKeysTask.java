/*
 * Creates access keys that give the given people access to one address. Each entry's value becomes
 * the mobile number of a new User, the users are synced with the server, and each user the server
 * returns gets an AccessKey holding the address and access date. The manager then saves the whole
 * batch. A BooleanEvent reporting the outcome is posted last in every handled case, after any
 * error event.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.RefreshEvent;
import dk.telsazo.event.keys.BooleanEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.model.AccessDate;
import dk.telsazo.library.model.AccessKey;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.login.User;
import dk.telsazo.model.KeyValueText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.RestClient;

final class CreateKeysTask implements Runnable {
    final ContactManager manager;
    final List<KeyValueText> entries;

    final Address address;
    final AccessDate owner;

    CreateKeysTask(ContactManager manager, List<KeyValueText> entries, Address address, AccessDate owner) {
        this.manager = manager;
        this.entries = entries;
        this.address = address;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Stays false unless the whole sync-and-save sequence finishes without an exception.
        boolean success = false;
        // The unconditional break at the end of the body means it runs exactly once, whether it
        // succeeds or fails.
        do {
            try {
                EventBus.getDefault().post(new RefreshEvent());

                // create necessary list of users
                List<AccessKey> keys = new ArrayList<AccessKey>();
                List<User> users = new ArrayList<User>();
                // Only each pair's value is used. An empty entries list sends an empty user list
                // to syncUsers, and then an empty key list to saveKeys.
                for (KeyValueText pair : entries) {
                    User user = new User();
                    user.setMobile(pair.getValue());
                    users.add(user);
                }

                // sync users with server
                List<User> creations = RestClient.syncUsers(manager.context, users);
                // create new access keys
                for (User item : creations) {
                    // add address
                    AccessKey key = new AccessKey();
                    // Every key in the batch refers to the same address and access date objects.
                    key.setAddress(address);
                    key.setAccessDate(owner);
                    // add user
                    key.setUser(item);

                    // add to list
                    keys.add(key);
                }
                // hand them to the manager
                manager.saveKeys(keys);
                // Set only after saveKeys returns, so a failure while syncing or saving leaves it
                // false.
                success = true;

                // ReloadAction goes out only on success; on failure just the error and
                // BooleanEvent(false) are posted.
                EventBus.getDefault().post(new ReloadAction());
            } catch (NetworkException nex) {
                EventBus.getDefault().post(nex);
            } catch (RestException restException) {
                EventBus.getDefault().post(restException.getRestError());
            } catch (IOException e) {
                Log.e(ContactManager.TAG, "Can't create keys", e);
                EventBus.getDefault().post(e);
            }
            break;

        } while (true);
        // Example: a RestException posts the REST error first and then BooleanEvent(false); a
        // clean run posts ReloadAction and then BooleanEvent(true).
        EventBus.getDefault().post(new BooleanEvent(success));
    }
}
