/*
 * Keeps a process-wide cache of users, addresses, access keys and notification settings for the
 * logged-in customer, and sends changes through background tasks. loadAllIfLoggedIn clears the
 * snapshot and queues four fetch tasks. Each result arrives as an event on the main thread and is
 * stored under the snapshot's lock. Once all four lists are present, notifyIfLoaded posts the
 * snapshot as a sticky event plus a reload action. User display names are resolved from the device
 * contact book by phone-number matching.
 */
package dk.telsazo.manager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.action.KeysChangedAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.event.registration.DoorUnitRegisteredEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.model.AccessDate;
import dk.telsazo.library.model.AccessKey;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.UserNotifier;
import dk.telsazo.library.model.login.Session;
import dk.telsazo.library.model.login.User;
import dk.telsazo.model.KeyValueText;
import dk.telsazo.model.PhoneNumber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.EntryList;
import unnamed.ItemList;
import unnamed.AddressList;
import unnamed.RestClient;
import unnamed.UserBatch;
import unnamed.BaseActivity;

/**
 * This manager holds lists of users and addresses and builds up the access list
 */
public class ContactManager {
    static final String TAG = ContactManager.class.getSimpleName();

    /**
     * Created lazily by getInstance; the context passed on the first call is the one kept,
     * whatever context later callers pass.
     */
    private static ContactManager instance;
    final Context context;
    /**
     * One snapshot object that is cleared and refilled in place rather than replaced; its monitor
     * is the lock around every write to it in this class.
     */
    final Snapshot data = new Snapshot();

    private ContactManager(Context context) {
        this.context = context;
        // Sticky registration delivers the latest sticky event of each handled type at once, e.g.
        // a DoorUnitRegisteredEvent posted before this manager existed.
        de.greenrobot.event.EventBus.getDefault().registerSticky(this);
    }

    /**
     * Synchronized so two threads calling first at the same time cannot create two managers.
     */
    public static synchronized ContactManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactManager(context);
        }

        return instance;
    }

    /**
     * Returns the live object, so callers see later clears and refills rather than a frozen copy.
     */
    public final Snapshot getData() {
        return data;
    }

    /**
     * Fetch the users
     */
    private void queueLoadUsers() {
        TaskExecutor.getInstance().execute(new GetUsersTask(this));
    }

    /**
     * Fetch the access keys
     */
    private void queueLoadKeys() {
        TaskExecutor.getInstance().execute(new FetchKeysTask(this));
    }

    /**
     * Fetch addresses (door units)
     */
    private void queueLoadAddresses() {
        TaskExecutor.getInstance().execute(new FetchAddressesTask(this));
    }

    /**
     * Fetch permissions
     */
    private void queueLoadPermissions() {
        TaskExecutor.getInstance().execute(new FetchNotificationSettingsTask(this));
    }

    /**
     * Save the keys that are provided and then reload the access list table
     */
    public final void saveKeys(List<AccessKey> keys) {
        // An empty list returns at once, with no server call, no event and no reload.
        if (keys.size() == 0) {
            return;
        }

        // Unlike the other mutators, this makes the server call on the calling thread instead of
        // queuing a task.
        try {
            boolean unlock = false;
            for (AccessKey key : keys) {
                // Null-safe id comparison: a key whose user id is null matches when the current
                // user's id is null too; e.g. key user id 7 and current id 7 set unlock.
                if (key.getUser().getId() == null
                        ? User.getInstance().getId() == null
                        : key.getUser().getId().equals(User.getInstance().getId())) {
                    unlock = true;
                }
            }
            // All keys are saved even when none belong to the current user; unlock only decides
            // whether the sticky KeysChangedAction follows.
            RestClient.saveKeys(context, keys);
            if (unlock) {
                // the current user got a key
                de.greenrobot.event.EventBus.getDefault().postSticky(new KeysChangedAction());
            }

            // Reload happens only after a successful save; on any caught failure the cached lists
            // stay as they were.
            loadAllIfLoggedIn();
        } catch (NetworkException e) {
            de.greenrobot.event.EventBus.getDefault().post(e);
        } catch (RestException e) {
            de.greenrobot.event.EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            Log.e(TAG, "Can't create keys", e);
            de.greenrobot.event.EventBus.getDefault().post(e);
        }
    }

    /**
     * Create the access keys for the given users at the address
     */
    public final void createDoorUnit(Address item, List<KeyValueText> users, AccessDate accessDate) {
        TaskExecutor.getInstance().execute(new CreateKeysTask(this, users, item, accessDate));
    }

    /**
     * Revoke the given keys
     */
    public final void removeKeys(List<AccessKey> keys) {
        TaskExecutor.getInstance().execute(new RevokeAccessTask(this, keys));
    }

    /**
     * Revoke a single key
     */
    public final void deleteKey(AccessKey key) {
        TaskExecutor.getInstance().execute(new RevokeAccessTask2(this, key));
    }

    /**
     * Update the flag of the user in the background
     */
    public final void setUserActive(User user, boolean checked) {
        TaskExecutor.getInstance().execute(new AdminRightsTask(this, checked, user));
    }

    /**
     * Rename (change a label) of the user
     */
    public final void renameUser(Long id, String name) {
        TaskExecutor.getInstance().execute(new UpdateAddressLabelTask(this, id, name));
    }

    /**
     * New list of users has been loaded
     */
    public void onEventMainThread(UserBatch e) {
        // Holding the lock for the whole handler keeps a concurrent clear from interleaving with
        // the naming and assignment of the users list.
        synchronized (data) {
            // resolve the user names from the contact book
            List<KeyValueText> contacts = null;
            try {
                // Any failure reading contacts leaves contacts null, which sends every user down
                // the plain-mobile branch below.
                contacts = BaseActivity.loadContacts(context);
            } catch (Exception err) {
                // contact book not available
            }
            List<PhoneNumber> numbers = null;
            // Parsed-number cache aligned by index with contacts; when contacts is null the size
            // call throws and numbers stays null as well.
            try { numbers = new ArrayList<>(contacts.size()); } catch (Exception err) { /* no contacts */ }

            try {
                for (User u : e.users) {
                    // The first name is blanked for every user; the resolved display name is
                    // stored in the last name field.
                    u.setFirstName("");

                    if (contacts != null && numbers != null) {
                        try {
                            PhoneNumber number = new PhoneNumber(u.getMobile(),
                                    CountryManager.getInstance().getSelected());

                            // find a strong match/identical number, remember the first weak match
                            int index = 0;
                            String strongName = null;
                            String weakName = null;

                            for (KeyValueText contact : contacts) {
                                PhoneNumber contactNumber = null;
                                // numbers grows as contacts are parsed: for the first user it
                                // starts empty, and later users reuse entries up to the furthest
                                // index parsed so far.
                                if (numbers.size() > index) {
                                    contactNumber = numbers.get(index);
                                }

                                if (contactNumber == null) {
                                    // parse only when necessary
                                    contactNumber = new PhoneNumber(contact.getValue(),
                                            CountryManager.getInstance().getSelected());
                                    numbers.add(contactNumber);
                                }

                                // A strong match ends the scan at once; a weak match only records
                                // the first such name and keeps looking for a strong one. Example:
                                // contacts A (weak) then B (strong) give B; A (weak) then C (weak)
                                // give A.
                                if (number.matches(contactNumber,
                                        PhoneNumber.MatchGrade.STRONG)) {
                                    strongName = contact.getKey();
                                    break;
                                }
                                if (number.matches(contactNumber,
                                        PhoneNumber.MatchGrade.WEAK) && weakName == null) {
                                    weakName = contact.getKey();
                                }
                                index++;
                            }

                            if (strongName != null) {
                                u.setLastName(strongName);
                            } else if (weakName != null) {
                                u.setLastName(weakName);
                            } else {
                                // With no match of either grade the raw mobile number is shown
                                // instead.
                                u.setLastName(u.getMobile());
                            }
                        } catch (Exception er) {
                            // unparseable number
                        }
                    } else {
                        u.setLastName(u.getMobile());
                    }
                }
            } catch (Exception err) {
                Log.e(TAG, "Can't read contact book", err);
            }

            // Sorted before being stored, so subscribers to the snapshot get users already in
            // UserNameComparator order.
            Collections.sort(e.users, new UserNameComparator(this));
            data.users = e.users;
            // Each of the four handlers calls this; only the one that fills the last missing list
            // actually posts.
            notifyIfLoaded();
        }
    }

    /**
     * Opens the system insert-contact screen prefilled from the given text: a value matching
     * Patterns.PHONE goes in as a phone number, anything else as the name; e.g. "+45 12345678"
     * becomes a phone and "Front door" a name.
     */
    public static void openContactPicker(BaseFragment baseFragment, String number) {
        Intent intent = new Intent(
                Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

        if (android.util.Patterns.PHONE.matcher(number).matches()) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        } else {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, number);
        }
        // This extra asks the contacts app to return to the caller after saving; it is only added
        // above ICE_CREAM_SANDWICH.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            intent.putExtra("finishActivityOnSaveCompleted", true);
        }

        // The result comes back to the fragment's onActivityResult under request code 1112.
        baseFragment.startActivityForResult(intent, 1112);
    }

    /**
     * Key list has been loaded - update
     */
    public void onEventMainThread(ItemList e) {
        synchronized (data) {
            // Keys are stored in server order; unlike users and addresses they are not sorted.
            data.keys = e.items;
            notifyIfLoaded();
        }
    }

    /**
     * Address list has been loaded - assign and order by name
     */
    public void onEventMainThread(final AddressList e) {
        synchronized (data) {
            // Sorts the event's own list in place, so the event and the snapshot share the same
            // ordered list.
            Collections.sort(e.addresses, new AddressComparator(this));
            data.addresses = e.addresses;
            notifyIfLoaded();
        }
    }

    /**
     * Notifications settings have been loaded - assign
     */
    public void onEventMainThread(EntryList e) {
        synchronized (data) {
            data.permissions = e.entries;
            notifyIfLoaded();
        }
    }

    /**
     * A door unit has been registered - refresh
     */
    public void onEvent(DoorUnitRegisteredEvent e) {
        loadAllIfLoggedIn();
    }

    /**
     * If all of the needed lists have been loaded, notify the listeners
     */
    public final void notifyIfLoaded() {
        // Empty lists count as loaded; only a null list holds the notification back.
        if (data.isComplete()) {
            // Posted sticky so screens that subscribe later still get the latest complete
            // snapshot; the same object is posted every time.
            de.greenrobot.event.EventBus.getDefault().postSticky(data);
            de.greenrobot.event.EventBus.getDefault().post(new ReloadAction());
        }
    }

    /**
     * If the user is logged in, fire up the sync flow
     */
    public final void loadAllIfLoggedIn() {
        // A missing customer or a customer without an id counts as logged out, and then nothing is
        // cleared or fetched.
        if (Session.getInstance().getCustomer() != null &&
                Session.getInstance().getCustomer().getId() != null) {
            de.greenrobot.event.EventBus.getDefault().post(new ProgressEvent());
            // Clearing first makes isComplete false until all four new results are in, so
            // notifyIfLoaded stays silent in between.
            synchronized (data) {
                data.clear();
            }
            // Each result handler fills its own list, so the order in which these fetches finish
            // does not matter.
            queueLoadAddresses();
            queueLoadKeys();
            queueLoadUsers();
            queueLoadPermissions();
        }
    }

    /**
     * Change the enabled flag on a copy of the notifier and send it
     */
    public final void setKeyEnabled(final UserNotifier userNotifier, final boolean checked) {
        // setEnabled is applied to the object returned by copyWithUserId, and the task receives
        // both that object and the original notifier.
        final UserNotifier copy = userNotifier.copyWithUserId();
        copy.setEnabled(checked);
        TaskExecutor.getInstance().execute(new UpdateSmsNotificationsTask(this, copy, userNotifier));
    }

    /**
     * A holder of all the data that needs to be cached - users, addresses, keys and permissions
     */
    public static final class Snapshot {
        public List<User> users;
        public List<Address> addresses;
        public List<AccessKey> keys;
        public List<UserNotifier> permissions;

        /**
         * True only when all four lists are non-null; an empty list still counts.
         */
        public final boolean isComplete() {
            return
                    users != null &&
                    addresses != null &&
                    keys != null &&
                    permissions != null
                    ;
        }

        /**
         * Null is the not-loaded marker that isComplete checks, so this resets the snapshot to its
         * initial state.
         */
        public final void clear() {
            users = null;
            addresses = null;
            permissions = null;
            keys = null;
        }

        /**
         * Scans linearly and returns the first user with that id, or null if none matches; call
         * only after users is loaded, since the loop dereferences the list.
         */
        public final User findUserById(long id) {
            for (User user : users) {
                if (user.getId() == id) {
                    return user;
                }
            }
            return null;
        }

        /**
         * Check whether a user has keys
         */
        public final boolean hasKeyFor(User user) {
            // Relies on User.equals for each key's user, and needs keys to be loaded before it is
            // called.
            for (AccessKey key : keys) {
                if (key.getUser().equals(user)) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Read the name and the phone number of a picked contact
     */
    public final KeyValueText getContactFromUri(Uri contactUri) {
        // Runs two queries: the picked contact row for its id and display name, then the phone
        // table for that id. Only the first phone row is used; no row, no phone column or a null
        // cursor gives null even if a name was read.
        String phoneNumber = null;
        String name = null;

        // getting contacts ID
        Cursor cursorID = context.getContentResolver().query(contactUri,
                null, null, null, null);

        if (cursorID != null) {
            String contactID = null;
            if (cursorID.moveToFirst()) {
                contactID = cursorID.getString(cursorID
                        .getColumnIndex(ContactsContract.Contacts._ID));

                name = cursorID.getString(cursorID
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            }
            // Closed before the phone query so only one cursor is open at a time.
            cursorID.close();

            // Using the contact ID now we will get contact phone number
            if (contactID != null) {
                Cursor cursorPhone = context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,

                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{contactID}, null);

                try {
                    if (cursorPhone != null && cursorPhone.moveToFirst()) {
                        final int contactNumberColumnIndex = cursorPhone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        if (contactNumberColumnIndex >= 0) {
                            phoneNumber = cursorPhone
                                    .getString(contactNumberColumnIndex);

                            // Returning inside try still runs the finally block, so the phone
                            // cursor is closed on this path too.
                            return new KeyValueText(name, phoneNumber);
                        }
                    }
                } finally {
                    if (cursorPhone != null) {
                        cursorPhone.close();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Refresh all
     */
    public final void refreshData() {
        // Unlike loadAllIfLoggedIn, this queues a single task and neither checks the login nor
        // clears the snapshot.
        TaskExecutor.getInstance().execute(new FetchAccessListTask(this));
    }
}
