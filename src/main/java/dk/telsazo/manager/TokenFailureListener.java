package dk.telsazo.manager;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure is ignored; the login has already gone ahead without a push token.
 */
final class TokenFailureListener implements OnFailureListener {

    final LoginTask loginTask;

    TokenFailureListener(final LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onFailure(Exception e) {
        // the push token could not be obtained; nothing to do
    }
}
