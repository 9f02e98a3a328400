/*
 * Performs the code-based login, passing the Firebase push token when it is already available. If
 * the instance-id task has not completed successfully at the moment of the check, login proceeds
 * with a null token and listeners upload the token later. Any exception while getting the task
 * also falls back to a null-token login.
 */
package dk.telsazo.manager;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import dk.telsazo.event.generic.ProgressEvent;

import com.google.android.gms.tasks.Task;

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
        de.greenrobot.event.EventBus.getDefault().post(new ProgressEvent());

        try {
            Task<com.google.firebase.iid.a> result = FirebaseInstanceId.getInstance().getInstanceId();

            // Checked without waiting: a lookup still in flight counts as not ready, so this code
            // never blocks on Firebase.
            if (result.isComplete() && result.isSuccessful()) {
                String token = result.getResult().getToken();
                // log in
                LoginManager.performCodeLogin(owner, context, phone, countryCode, token);
            } else {
                LoginManager.performCodeLogin(owner, context, phone, countryCode, null);
                // upload the token once it is available
                result.addOnSuccessListener(new PushTokenSuccessCallback(this));
                result.addOnFailureListener(new PushTokenFailureCallback(this));
            }
        } catch (Exception err) {
            // log in without a push token
            LoginManager.performCodeLogin(owner, context, phone, countryCode, null);
        }
    }
}
