/*
 * Deletes the given access keys on the server after posting a RefreshEvent. Any exception, checked
 * or unchecked, is logged and reported as an AccessChangeErrorEvent carrying REVOKE_ACCESS and the
 * keys, so subscribers see which keys were involved. ReloadAction is posted afterward whether or
 * not the deletion succeeded.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.access.AccessChangeErrorEvent;
import dk.telsazo.event.generic.RefreshEvent;
import dk.telsazo.library.model.AccessKey;

import java.util.List;

import unnamed.RestClient;

final class RevokeAccessTask implements Runnable {
    final ContactManager manager;
    final List<AccessKey> accesses;

    RevokeAccessTask(ContactManager manager, List<AccessKey> accesses) {
        this.manager = manager;
        this.accesses = accesses;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new RefreshEvent());
        try {
            // sync with server
            RestClient.deleteKeys(manager.context, accesses);
        } catch (Exception otherException) {
            Log.e(ContactManager.TAG, "Can't revoke access", otherException);
            EventBus.getDefault().post(new AccessChangeErrorEvent(otherException, AccessChangeErrorEvent.FailedAction.REVOKE_ACCESS, accesses));
        }
        EventBus.getDefault().post(new ReloadAction());
    }
}
