/*
 * Confirms the user's password with the server, stores the user it returns on the manager, and
 * then posts UserEvent and ReloadAction. A progress event comes first and checked failures become
 * events on the bus.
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

final class ConfirmPasswordTask implements Runnable {
    final RegistrationManager manager;
    final String password;

    ConfirmPasswordTask(RegistrationManager registrationManager, String password) {
        this.manager = registrationManager;
        this.password = password;
    }

    @Override
    public final void run() {
        try {
            EventBus.getDefault().post(new ProgressEvent());
            // Assigned before refreshUser runs, so the refresh works from the user the server just
            // returned; if the call throws, the old user stays in place.
            this.manager.user = RestClient.confirmPassword(this.manager.context, this.password);
            RegistrationManager.refreshUser(this.manager);
            EventBus.getDefault().post(new UserEvent());
            EventBus.getDefault().post(new ReloadAction());
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
            Log.e(RegistrationManager.TAG, "Can't confirm password", e);
        }
    }
}
