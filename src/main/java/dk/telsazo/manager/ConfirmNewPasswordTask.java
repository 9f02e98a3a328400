/*
 * Completes a password reminder by sending a VerifyCodeRequest built from the pretoken stored on
 * the manager and the given password. On success it posts RegistrationCompleteEvent and then
 * ReloadAction. Network failures and IO failures are posted as the exception, REST failures as
 * their error object, and only the IO path is also logged.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.event.registration.RegistrationCompleteEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.rest.request.VerifyCodeRequest;

import java.io.IOException;

import unnamed.RestClient;

final class ConfirmNewPasswordTask implements Runnable {

    final AccountManager manager;
    final String password;

    ConfirmNewPasswordTask(AccountManager manager, String password) {
        this.manager = manager;
        this.password = password;
    }

    @Override
    public final void run() {
        try {
            EventBus.getDefault().post(new ProgressEvent());
            // Needs manager.response from an earlier successful resetPassword; if it is still null
            // this line throws NullPointerException, which none of the catch blocks handle.
            final VerifyCodeRequest request = new VerifyCodeRequest(manager.response.getPretoken(), password);
            RestClient.confirmRemind(manager.context, request);
            EventBus.getDefault().post(new RegistrationCompleteEvent());
            EventBus.getDefault().post(new ReloadAction());
        } catch (NetworkException nex) {
            EventBus.getDefault().post(nex);
        } catch (RestException restException) {
            EventBus.getDefault().post(restException.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
            // Logged after posting, so subscribers are notified even if logging is slow.
            Log.e(AccountManager.TAG, "Can't confirm a new password", e);
        }
    }
}
