/*
 * Starts the reset flow by requesting a reminder for the given email. Its pretoken is later sent
 * back by ConfirmNewPasswordTask, ConfirmPasswordByCodeTask and SetNewPasswordTask. On success it
 * posts a ValueEvent carrying the submitted email and then ReloadAction. Failures are posted on
 * EventBus, and IO failures are also logged.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.event.registration.ValueEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.rest.request.MobileRequest;

import java.io.IOException;

import unnamed.RestClient;

/**
 * Requests a password reminder for the given email and keeps the server response on the manager.
 */
final class ResetPasswordTask implements Runnable {

    final AccountManager manager;
    final String email;


    ResetPasswordTask(AccountManager manager, String email) {
        this.manager = manager;
        this.email = email;
    }

    @Override
    public final void run() {

        try {
            EventBus.getDefault().post(new ProgressEvent());
            final MobileRequest request = new MobileRequest(email);
            // The assignment only happens when the request returns, so a failed request leaves the
            // previous response in place, or null if there was none.
            manager.response = RestClient.requestRemind(manager.context, request);
            EventBus.getDefault().post(new ValueEvent(email));
            EventBus.getDefault().post(new ReloadAction());
        } catch (NetworkException nex) {
            EventBus.getDefault().post(nex);
        } catch (RestException restException) {
            EventBus.getDefault().post(restException.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
            Log.e(AccountManager.TAG, "Can't reset password", e);
        }
    }
}
