/*
 * Runs the id-based login on a background thread, then asks Firebase for the instance id so the
 * push token can be uploaded afterwards. The login does not wait for or use the token. The success
 * callback uploads the token only if a user is logged in by then, and lookup failures are ignored.
 */
package dk.telsazo.manager;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.ui.activity.login.LoginType;

import com.google.android.gms.tasks.Task;

final class LoginTokenTask implements Runnable {
    final Context context;
    final String mobileNumber;
    final LoginType type;
    final LoginManager owner;
    final boolean showDialog;

    LoginTokenTask(LoginManager owner, boolean showDialog, Context context, String mobileNumber, LoginType loginType) {
        this.owner = owner;
        // the progress is always shown
        this.showDialog = true;
        this.context = context;
        this.mobileNumber = mobileNumber;
        this.type = loginType;
    }

    @Override
    public final void run() {
        if (showDialog) {
            de.greenrobot.event.EventBus.getDefault().post(new ProgressEvent());
        }

        // log in without a push token
        LoginManager.performIdLogin(owner, context, mobileNumber, type);

        // upload the token once it is available
        try {
            // The lookup starts only after performIdLogin has returned; any exception while
            // starting it just leaves the token unsent.
            Task<com.google.firebase.iid.a> r = FirebaseInstanceId.getInstance().getInstanceId();
            r.addOnSuccessListener(new LoginTokenSuccessCallback(this));
            r.addOnFailureListener(new LoginTokenFailureCallback(this));
        } catch (Exception err) {
            // no push token
        }
    }
}
