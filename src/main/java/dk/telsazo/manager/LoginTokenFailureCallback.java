package dk.telsazo.manager;

import unnamed.FailureListener;

final class LoginTokenFailureCallback implements FailureListener {
    final LoginTokenTask task;

    LoginTokenFailureCallback(LoginTokenTask task) {
        this.task = task;
    }

    @Override
    public final void onFailure(Exception e) {
        // nothing to do without a token
    }
}
