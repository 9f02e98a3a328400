/*
 * Handles a late instance-id result for PushTokenTask: the token is queued for upload, provided a
 * user is logged in. Errors from queuing are swallowed.
 */
package dk.telsazo.manager;

import dk.telsazo.library.model.login.User;

import com.google.android.gms.tasks.OnSuccessListener;

final class PushTokenSuccessCallback implements OnSuccessListener<Object> {
    final PushTokenTask task;

    PushTokenSuccessCallback(PushTokenTask task) {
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
