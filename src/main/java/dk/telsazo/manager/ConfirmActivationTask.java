/*
 * Sends an activation code to the server in the background. On success it stores the returned user
 * on the registration manager and marks registration ready. Success is announced with a completion
 * event followed by a reload action. Failures are posted to the event bus as the network
 * exception, the REST error payload or the I/O exception.
 */
package dk.telsazo.manager;

import android.util.Log;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.event.registration.RegistrationCompleteEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;

import java.io.IOException;

import unnamed.RestClient;

final class ConfirmActivationTask implements Runnable {
    final String code;
    final RegistrationManager manager;

    ConfirmActivationTask(RegistrationManager registrationManager, String code) {
        this.manager = registrationManager;
        this.code = code;
    }

    @Override
    public final void run() {
        try {
            de.greenrobot.event.EventBus.getDefault().post(new ProgressEvent());
            // Writes the manager's shared user field from the executor thread.
            manager.user = RestClient.confirmCode(manager.context, code);
            // Reached only when confirmCode returns without throwing, so a rejected code never
            // marks registration ready.
            RegistrationManager.getInstance(manager.context).markReady();
            de.greenrobot.event.EventBus.getDefault().post(new RegistrationCompleteEvent());
            de.greenrobot.event.EventBus.getDefault().post(new ReloadAction());
        } catch (NetworkException e) {
            de.greenrobot.event.EventBus.getDefault().post(e);
        } catch (RestException e) {
            de.greenrobot.event.EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            Log.e(RegistrationManager.TAG, "Can't confirm activation code", e);
            de.greenrobot.event.EventBus.getDefault().post(e);
        }
    }
}
