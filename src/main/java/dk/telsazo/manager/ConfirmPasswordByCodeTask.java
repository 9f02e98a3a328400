/*
 * Completes a password reminder by code, sending a VerifyCodeRequest built from the stored
 * pretoken, the manager's email field and the given user. On success it posts
 * RegistrationCompleteEvent and then ReloadAction. Failures are posted on EventBus as the
 * exception or as the REST error object, and IO failures are also logged.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.event.registration.RegistrationCompleteEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.rest.request.VerifyCodeRequest;

import java.io.IOException;

import unnamed.RestClient;

final class ConfirmPasswordByCodeTask implements Runnable {

    final AccountManager manager;
    final User user;

    ConfirmPasswordByCodeTask(AccountManager manager, User user) {
        this.manager = manager;
        this.user = user;
    }

    @Override
    public final void run() {
        try {
            EventBus.getDefault().post(new ProgressEvent());
            // Needs manager.response from an earlier successful resetPassword, or a
            // NullPointerException escapes the catch blocks. manager.email is whatever string was
            // last passed to confirmNewPassword, or null if that never ran.
            final VerifyCodeRequest request = new VerifyCodeRequest(manager.response.getPretoken(), manager.email, user);
            RestClient.confirmRemind(manager.context, request);
            EventBus.getDefault().post(new RegistrationCompleteEvent());
            EventBus.getDefault().post(new ReloadAction());
        } catch (NetworkException nex) {
            EventBus.getDefault().post(nex);
        } catch (RestException restException) {
            EventBus.getDefault().post(restException.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
            Log.e(AccountManager.TAG, "Can't confirm a new password by code", e);
        }
    }
}
