/*
 * Switches the logged-in session to another customer on a background thread and reports the
 * outcome on the event bus. A progress event goes out first, then the server call. Its response
 * replaces the global MobileConfig, User and Session instances, in that order, before a
 * CustomerHolder event announces the new customer. Network, REST and I/O failures are posted as
 * events instead of thrown, so listeners must handle both the holder and the error objects.
 */
package dk.telsazo.manager;

import android.content.Context;
import android.util.Log;

import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.login.Session;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.rest.response.LoginConfigResponse;

import java.io.IOException;

import unnamed.CustomerHolder;
import unnamed.RestClient;

final class ChangeCustomerTask implements Runnable {
    final Context context;
    final Customer customer;
    final LoginManager owner;

    ChangeCustomerTask(LoginManager owner, Context applicationContext, Customer customer) {
        this.owner = owner;
        context = applicationContext;
        this.customer = customer;
    }

    @Override
    public final void run() {
        try {
            de.greenrobot.event.EventBus.getDefault().post(new ProgressEvent());
            LoginConfigResponse response = RestClient.changeCustomer(context, customer);
            MobileConfig.setInstance(response.getMobileConfig());
            User.setInstance(response.getUser());
            Session.setInstance(response.getSecurityConfig());
            // Posted only after all three singletons are replaced, so a subscriber reacting to it
            // already reads the new customer's config, user and session.
            de.greenrobot.event.EventBus.getDefault().post(new CustomerHolder(customer));
        } catch (NetworkException e) {
            de.greenrobot.event.EventBus.getDefault().post(e);
        } catch (RestException e) {
            // Only the error payload carried by the exception is posted, not the exception itself.
            de.greenrobot.event.EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            de.greenrobot.event.EventBus.getDefault().post(e);
            Log.e(LoginManager.TAG, "Can't change customer", e);
        }
    }
}
