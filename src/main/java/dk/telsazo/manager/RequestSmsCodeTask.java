/*
 * Asks the server to send a new SMS code and confirms it to the user with a message event. The
 * pretoken from the owner's last login response is passed along, or null if there is none yet.
 * Progress is posted first and a reload action in finally, so the UI refreshes after success and
 * after every caught error.
 */
package dk.telsazo.manager;

import android.content.Context;
import android.util.Log;

import dk.telsazo.R;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.MessageEvent;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestException;

import java.io.IOException;

import unnamed.RestClient;

final class RequestSmsCodeTask implements Runnable {
    final Context context;
    final LoginManager owner;

    RequestSmsCodeTask(LoginManager owner, Context applicationContext) {
        this.owner = owner;
        context = applicationContext;
    }

    @Override
    public final void run() {
        try {
            de.greenrobot.event.EventBus.getDefault().post(new ProgressEvent());
            RestClient.requestCode(context, owner.lastResponse == null ? null : owner.lastResponse.getPretoken());
            de.greenrobot.event.EventBus.getDefault().post(new MessageEvent(context.getString(R.string.sms_code_sent)));
        } catch (NetworkException e) {
            de.greenrobot.event.EventBus.getDefault().post(e);
        } catch (RestException e) {
            de.greenrobot.event.EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            de.greenrobot.event.EventBus.getDefault().post(e);
            Log.e(LoginManager.TAG, "Can't request sms code", e);
        } finally {
            de.greenrobot.event.EventBus.getDefault().post(new ReloadAction());
        }
    }
}
