/*
 * Sends a password change through RestClient using the owning manager's context. On success it
 * posts PasswordChangeDoneEvent and ReloadAction, then passes ChangePasswordNotifier to the
 * activity's runOnUiThread. Failures are posted on EventBus rather than thrown: a REST failure as
 * its error object, an IO failure as the exception.
 */
package dk.telsazo.manager;

import java.io.IOException;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.library.exception.RestException;
import unnamed.BaseActivity;
import unnamed.PasswordChangeDoneEvent;
import unnamed.RestClient;

final class ChangePasswordTask2 implements Runnable {
    final AccountManager manager;
    final String username;
    final String password;

    final BaseActivity callback;


    ChangePasswordTask2(AccountManager manager, String username, String password, BaseActivity callback) {
        this.manager = manager;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ProgressEvent());
            // username and password hold the old and new passwords that
            // AccountManager.changePassword received, in that order.
            RestClient.changePassword(manager.context, username, password);
            EventBus.getDefault().post(new PasswordChangeDoneEvent());

            // reload
            EventBus.getDefault().post(new ReloadAction());

            // notify
            callback.runOnUiThread(new ChangePasswordNotifier(this));

        } catch (RestException restException) {

            // The error object is posted instead of the exception, so subscribers must listen for
            // the error's type.
            EventBus.getDefault().post(restException.getRestError());

        } catch (IOException exception) {
            EventBus.getDefault().post(exception);
        }
    }
}
