/*
 * Ignores a failed token lookup from LoginTokenTask; the login there has already run without a
 * token.
 */
package dk.telsazo.manager;

import com.google.android.gms.tasks.OnFailureListener;

final class LoginTokenFailureCallback implements OnFailureListener {
    final LoginTokenTask task;

    LoginTokenFailureCallback(LoginTokenTask task) {
        this.task = task;
    }

    @Override
    public final void onFailure(Exception e) {
        // nothing to do without a token
    }
}
