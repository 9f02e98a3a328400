/*
 * Sends a push token to the server in the background, with a progress event before and a reload
 * action in finally. REST failures post the error payload and I/O failures the exception; no retry
 * is made.
 */
package dk.telsazo.manager;

import android.content.Context;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.library.exception.RestException;

import java.io.IOException;

import unnamed.RestClient;

final class UploadTokenTask implements Runnable {

    final Context context;
    final String token;

    UploadTokenTask(Context c, String token) {
        this.context = c;
        this.token = token;
    }

    @Override
    public final void run() {
        de.greenrobot.event.EventBus.getDefault().post(new ProgressEvent());
        try {
            RestClient.registerPushToken(context, token);
        } catch (RestException e) {
            de.greenrobot.event.EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            de.greenrobot.event.EventBus.getDefault().post(e);
        } finally {
            de.greenrobot.event.EventBus.getDefault().post(new ReloadAction());
        }
    }

}
