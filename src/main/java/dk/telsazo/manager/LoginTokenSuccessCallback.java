/*
 * Receives the instance-id result requested by LoginTokenTask and queues an upload of its token,
 * but only when a user is logged in by then. Any exception from queuing the upload is swallowed.
 */
package dk.telsazo.manager;

import dk.telsazo.library.model.login.User;

import com.google.android.gms.tasks.OnSuccessListener;

final class LoginTokenSuccessCallback implements OnSuccessListener<Object> {
    final LoginTokenTask task;

    LoginTokenSuccessCallback(LoginTokenTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(Object r) {
        String token = ((com.google.firebase.iid.a) r).getToken();

        if (User.getInstance() != null) {
            // logged in
            try {
                PushSync.uploadPushToken(task.context, token);
            } catch (Exception err) {
                // ignored
            }
        }
    }
}
