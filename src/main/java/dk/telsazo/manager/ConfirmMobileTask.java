/*
 * Registers the user's mobile number with the server and decides which confirmation path comes
 * next. The previous token is dropped before the call, and the pretoken from the response replaces
 * it. The code is kept on the manager. When the server reports that a code was sent, a ValueEvent
 * is posted and the manager is flagged ready; otherwise a ConfirmByPasswordEvent is posted and the
 * flag cleared. A reload action follows either branch, and errors are posted as events.
 */
package dk.telsazo.manager;

import android.util.Log;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.event.registration.ConfirmByPasswordEvent;
import dk.telsazo.event.registration.ValueEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.rest.response.CodeSentResponse;

import java.io.IOException;

import unnamed.RestClient;

final class ConfirmMobileTask implements Runnable {
    final String code;
    final RegistrationManager manager;

    ConfirmMobileTask(RegistrationManager registrationManager, String code) {
        this.manager = registrationManager;
        this.code = code;
    }

    @Override
    public final void run() {
        try {
            de.greenrobot.event.EventBus.getDefault().post(new ProgressEvent());
            // clear the current token
            RestClient.setToken(null);

            CodeSentResponse confirmResponse = RestClient.registerUser(manager.context, code);
            // Stored only after registerUser succeeds, so a failed call leaves the manager's
            // earlier code in place.
            manager.code = code;
            // Later requests use the pretoken from this response; if the call threw, the token
            // stays null from the reset above.
            RestClient.setToken(confirmResponse.getPretoken());
            if (confirmResponse.getCodeSent()) {
                de.greenrobot.event.EventBus.getDefault().post(new ValueEvent());
                manager.ready = true;
            } else {
                de.greenrobot.event.EventBus.getDefault().post(new ConfirmByPasswordEvent());
                manager.ready = false;
            }
            de.greenrobot.event.EventBus.getDefault().post(new ReloadAction());
        } catch (NetworkException e) {
            de.greenrobot.event.EventBus.getDefault().post(e);
        } catch (RestException e) {
            de.greenrobot.event.EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            Log.e(RegistrationManager.TAG, "Can't confirm mobile number", e);
            de.greenrobot.event.EventBus.getDefault().post(e);
        }
    }
}
