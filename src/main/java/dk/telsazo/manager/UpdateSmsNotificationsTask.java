/*
 * Saves one notification setting on the server and swaps the result into ContactManager's cached
 * permissions. On success the original item is removed, the returned copy is added, and a
 * ModelPairEvent with both is posted. On any exception the error is logged and a ModelEvent
 * carrying the original is posted.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.access.ModelEvent;
import dk.telsazo.event.access.ModelPairEvent;
import dk.telsazo.library.model.UserNotifier;

import unnamed.RestClient;

final class UpdateSmsNotificationsTask implements Runnable {
    final ContactManager manager;
    final UserNotifier notification;
    final UserNotifier original;

    UpdateSmsNotificationsTask(ContactManager manager, UserNotifier notification, UserNotifier original) {
        this.manager = manager;
        this.notification = notification;
        this.original = original;
    }

    @Override
    public void run() {
        try {
            // The local variable shadows the field: from here on, notification is the server's
            // returned copy, and this.notification is what was sent.
            UserNotifier notification = RestClient.updateNotification(manager.context, this.notification);
            // remove from list and add new item
            manager.data.permissions.remove(original);
            manager.data.permissions.add(notification);

            EventBus.getDefault().post(new ModelPairEvent(original, notification));

        } catch (Exception exception) {
            Log.e(ContactManager.TAG, "Can't change SMS notifications settings", exception);
            EventBus.getDefault().post(new ModelEvent(original));
        }
    }
}
