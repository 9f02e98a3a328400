/*
 * Posts a RefreshEvent, sends the access key to RestClient.createKey, and swaps the returned key
 * into the contact manager's cached key list before notifying listeners. On any exception it logs
 * the failure and posts an AccessChangeErrorEvent for that single key. A ReloadAction is posted
 * afterwards in both cases.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.access.AccessChangeErrorEvent;
import dk.telsazo.event.generic.RefreshEvent;
import dk.telsazo.library.model.AccessKey;

import java.util.Collections;

import unnamed.RestClient;

/**
 * Task that revokes an access on the server and replaces it in the cached contact data.
 */
final class RevokeAccessTask2 implements Runnable {
  final ContactManager manager;
  final AccessKey access;

  RevokeAccessTask2(ContactManager manager, AccessKey access) {
    this.manager = manager;
    this.access = access;
  }

  @Override
  public final void run() {

    EventBus.getDefault().post(new RefreshEvent());

    try {

      AccessKey updatedAccess = RestClient.createKey(manager.context, access);

      // Remove from list and add new updated access object
      ContactManager.getInstance(manager.context).getData().keys.remove(access);
      // If remove finds no equal entry, the updated key is still appended.
      ContactManager.getInstance(manager.context).getData().keys.add(updatedAccess);

      ContactManager.getInstance(manager.context).notifyIfLoaded();

    } catch (Exception e) {
      Log.e(ContactManager.TAG, "Can't revoke access", e);
      EventBus.getDefault().post(new AccessChangeErrorEvent(e, AccessChangeErrorEvent.FailedAction.GIVE_ACCESS, Collections.singletonList(access)));
    }

    EventBus.getDefault().post(new ReloadAction());
  }
}
