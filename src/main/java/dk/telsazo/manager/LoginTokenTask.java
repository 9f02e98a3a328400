package dk.telsazo.manager;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import dk.telsazo.event.generic.ShowProgressEvent;
import dk.telsazo.ui.activity.login.LoginType;

import unnamed.Deferred;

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
        // Always true, since the constructor ignores its showDialog argument.
        if (showDialog) {
            de.greenrobot.event.EventBus.getDefault().post(new ShowProgressEvent());
        }

        // log in without a push token
        owner.loginWithId(context, mobileNumber, type);

        // upload the token once it is available
        try {
            Deferred<com.google.firebase.iid.a> r = FirebaseInstanceId.a().c();
            r.addSuccessListener(new LoginTokenSuccessCallback(this));
            r.addFailureListener(new LoginTokenFailureCallback(this));
        } catch (Exception err) {
            // no push token
        }
    }
}
