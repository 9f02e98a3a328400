/*
 * Runs when LoginTask's pending instance-ID task succeeds and passes its token to
 * PushSync.uploadPushToken, but only while a User is set, which a finished login provides. Upload
 * errors are ignored.
 */
package dk.telsazo.manager;

import dk.telsazo.library.model.login.User;

import com.google.android.gms.tasks.OnSuccessListener;

final class TokenSuccessListener implements OnSuccessListener<Object> {

    final LoginTask loginTask;

    TokenSuccessListener(final LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onSuccess(Object o) {
        com.google.firebase.iid.a iresult = ((com.google.firebase.iid.a) o);
        String token = iresult.getToken();
        if (User.getInstance() != null) {
            try {
                PushSync.uploadPushToken(this.loginTask.context, token);
            } catch (Exception exc) {
                // a failed upload of the push token is ignored
            }
        }
    }
}
