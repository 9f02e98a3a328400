/*
 * Finishes the reset flow by sending a PretokenLoginRequest with the stored pretoken and the new
 * password through changeRemind. Success posts PasswordChangeDoneEvent and then ReloadAction.
 * Failures are posted on EventBus as the exception or as the REST error object, and IO failures
 * are also logged.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.rest.request.PretokenLoginRequest;

import java.io.IOException;

import unnamed.PasswordChangeDoneEvent;
import unnamed.RestClient;

final class SetNewPasswordTask implements Runnable {
    final AccountManager manager;
    final String password;

    SetNewPasswordTask(AccountManager manager, String password) {
        this.manager = manager;
        this.password = password;
    }

    @Override
    public final void run() {
        try {
            EventBus.getDefault().post(new ProgressEvent());
            // Needs manager.response from an earlier successful resetPassword; a null response
            // throws NullPointerException here, and no catch block handles it.
            final PretokenLoginRequest request = new PretokenLoginRequest(manager.response.getPretoken(), password);
            RestClient.changeRemind(manager.context, request);
            EventBus.getDefault().post(new PasswordChangeDoneEvent());
            EventBus.getDefault().post(new ReloadAction());
        } catch (NetworkException nex) {
            EventBus.getDefault().post(nex);
        } catch (RestException restException) {
            EventBus.getDefault().post(restException.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
            Log.e(AccountManager.TAG, "Can't set a new password", e);
        }
    }
}
