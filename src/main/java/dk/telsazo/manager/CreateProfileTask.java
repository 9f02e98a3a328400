/*
 * Registers a new customer on the server from the filled-in User and its new password, keeps the
 * returned customer on the manager, and then signals completion with RegistrationCompleteEvent
 * followed by ReloadAction.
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

import java.io.IOException;

import unnamed.RestClient;

final class CreateProfileTask implements Runnable {
    final RegistrationManager manager;
    final User user;

    CreateProfileTask(RegistrationManager registrationManager, User user) {
        this.manager = registrationManager;
        this.user = user;
    }

    @Override
    public final void run() {
        try {
            EventBus.getDefault().post(new ProgressEvent());
            // The password is taken from the user object itself; the manager's customer is
            // replaced only when registration succeeds, since any exception skips this assignment.
            this.manager.customer = RestClient.registerCustomer(this.manager.context, this.user, this.user.getNewPassword());
            EventBus.getDefault().post(new RegistrationCompleteEvent());
            EventBus.getDefault().post(new ReloadAction());
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
            Log.e(RegistrationManager.TAG, "Can't create customer profile", e);
        }
    }
}
