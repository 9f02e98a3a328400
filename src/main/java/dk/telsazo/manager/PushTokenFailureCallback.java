package dk.telsazo.manager;

import unnamed.FailureListener;

final class PushTokenFailureCallback implements FailureListener {
    final PushTokenTask task;

    PushTokenFailureCallback(PushTokenTask task) {
        this.task = task;
    }

    @Override
    public final void onFailure(Exception e) {
        // nothing to do without a token
    }
}
