/*
 * Asks the server to issue a confirmation code, then posts ValueEvent and ReloadAction; a progress
 * event is posted before the request.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.event.registration.ValueEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;

import java.io.IOException;

import unnamed.RestClient;

final class RequestCodeTask implements Runnable {
    final RegistrationManager manager;

    RequestCodeTask(RegistrationManager registrationManager) {
        this.manager = registrationManager;
    }

    @Override
    public final void run() {
        try {
            EventBus.getDefault().post(new ProgressEvent());
            // Nothing is returned; success is signalled only by the ValueEvent that follows.
            RestClient.requestConfirmation(this.manager.context);
            EventBus.getDefault().post(new ValueEvent());
            EventBus.getDefault().post(new ReloadAction());
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
            Log.e(RegistrationManager.TAG, "Can't request a code", e);
        }
    }
}
