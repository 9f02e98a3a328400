package dk.telsazo.manager;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import dk.telsazo.event.generic.ShowProgressEvent;

import unnamed.Deferred;

final class PushTokenTask implements Runnable {
    final Context context;
    final String countryCode;
    final String phone;
    final LoginManager owner;

    PushTokenTask(LoginManager owner, Context context, String mobileNumber, String code) {
        this.owner = owner;
        this.context = context;
        this.phone = mobileNumber;
        this.countryCode = code;
    }

    @Override
    public final void run() {
        de.greenrobot.event.EventBus.getDefault().post(new ShowProgressEvent());

        try {
            Deferred<com.google.firebase.iid.a> result = FirebaseInstanceId.a().c();

            // A token that is already available is sent with the login. Otherwise the login goes
            // ahead without it, and the token is uploaded later if it arrives.
            if (result.isComplete() && result.isSuccessful()) {
                String token = result.getResult().a();
                // log in
                owner.loginWithToken(context, phone, countryCode, token);
            } else {
                owner.loginWithToken(context, phone, countryCode, null);
                // upload the token once it is available
                result.addSuccessListener(new PushTokenSuccessCallback(this));
                result.addFailureListener(new PushTokenFailureCallback(this));
            }
        } catch (Exception err) {
            // log in without a push token
            owner.loginWithToken(context, phone, countryCode, null);
        }
    }
}
