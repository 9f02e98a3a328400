/*
 * Announces progress with a ProgressEvent and then runs LoginManager.performCredentialsLogin,
 * adding the Firebase instance token when it is already available. The identifier, secret and
 * country fields are passed on as the login, number and code arguments.
 */
package dk.telsazo.manager;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.ui.activity.login.LoginType;

import com.google.android.gms.tasks.Task;

final class LoginTask implements Runnable {

    final LoginManager owner;

    final Context context;

    final String identifier;

    final String secret;

    final String country;

    final LoginType loginType;

    LoginTask(LoginManager owner, Context context, String identifier, String secret, String country, LoginType loginType) {
        this.owner = owner;
        this.context = context;
        this.identifier = identifier;
        this.secret = secret;
        this.country = country;
        this.loginType = loginType;
    }

    @Override
    public void run() {

        EventBus.getDefault().post(new ProgressEvent());

        try {
            Task<com.google.firebase.iid.a> task = FirebaseInstanceId.getInstance().getInstanceId();
            // A token is used only if the task has already finished successfully; the code never
            // waits for it.
            if (task.isComplete() && task.isSuccessful()) {
                com.google.firebase.iid.a iresult = task.getResult();
                String token = iresult.getToken();
                LoginManager.performCredentialsLogin(owner, context, identifier, secret, country, loginType, token);
            } else {
                // Login proceeds at once without a token. The listeners registered afterwards
                // handle the token when it arrives, and it is uploaded only if this login has set
                // a User by then.
                LoginManager.performCredentialsLogin(owner, context, identifier, secret, country, loginType, null);
                task.addOnSuccessListener(new TokenSuccessListener(this));
                task.addOnFailureListener(new TokenFailureListener(this));

            }
        } catch (Exception exc) {
            // push services unavailable, log in without a push token
            LoginManager.performCredentialsLogin(owner, context, identifier, secret, country, loginType, null);
        }
    }
}
