/*
 * Ignores a failed token lookup from PushTokenTask; by then the code login has already run with a
 * null token.
 */
package dk.telsazo.manager;

import com.google.android.gms.tasks.OnFailureListener;

final class PushTokenFailureCallback implements OnFailureListener {
    final PushTokenTask task;

    PushTokenFailureCallback(PushTokenTask task) {
        this.task = task;
    }

    @Override
    public final void onFailure(Exception e) {
        // nothing to do without a token
    }
}
