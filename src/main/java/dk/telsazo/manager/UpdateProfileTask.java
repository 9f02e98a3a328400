/*
 * Sends an edited profile to the server. Only after that call returns are first name, last name,
 * mobile and email copied into the shared User.getInstance() object. It then posts ReloadAction
 * and queues ProfileUpdatedNotifier on the main looper, so the toast and navigation run on the UI
 * thread. Failures leave the cached user unchanged and are posted on EventBus, with IO failures
 * also logged.
 */
package dk.telsazo.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.model.login.User;

import java.io.IOException;

import unnamed.BaseActivity;
import unnamed.RestClient;

final class UpdateProfileTask implements Runnable {
    final AccountManager manager;
    final User user;
    final BaseActivity callback;

    UpdateProfileTask(AccountManager manager, User user, BaseActivity callback) {
        this.manager = manager;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            EventBus.getDefault().post(new ProgressEvent());
            RestClient.updateProfile(manager.context, user);
            // update cached user profile
            User.getInstance().setFirstName(user.getFirstName());
            User.getInstance().setLastName(user.getLastName());
            User.getInstance().setMobile(user.getMobile());
            User.getInstance().setEmail(user.getEmail());
            // reload
            EventBus.getDefault().post(new ReloadAction());
            // show success message
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ProfileUpdatedNotifier(this));
        } catch (NetworkException nex) {
            EventBus.getDefault().post(nex);
        } catch (RestException restException) {

            EventBus.getDefault().post(restException.getRestError());

        } catch (IOException e) {
            Log.e(AccountManager.TAG, "Can't update user profile", e);
            EventBus.getDefault().post(e);
        }
    }
}
