/*
 * Sends a new password to the server and then announces the changed user over the event bus. A
 * progress event is posted first, and every checked failure is posted as an event rather than
 * thrown.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.event.registration.UserEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;

import java.io.IOException;

import unnamed.RestClient;

final class ChangePasswordTask implements Runnable {
    final RegistrationManager manager;
    final String password;

    ChangePasswordTask(RegistrationManager registrationManager, String password) {
        this.manager = registrationManager;
        this.password = password;
    }

    @Override
    public final void run() {
        try {
            EventBus.getDefault().post(new ProgressEvent());
            RestClient.resetPassword(this.manager.context, this.password);
            RegistrationManager.refreshUser(this.manager);
            // Cleared only after refreshUser returns, so the manager is marked not ready once the
            // user data has been reloaded; any exception skips this.
            this.manager.ready = false;
            EventBus.getDefault().post(new UserEvent());
            EventBus.getDefault().post(new ReloadAction());
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
            Log.e(RegistrationManager.TAG, "Can't change password", e);
        }
    }
}
