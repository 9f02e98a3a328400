/*
 * Reports a failed give or revoke of access: the exception, which action failed and the keys
 * involved. The key list is kept by reference, not copied, so later changes to it show through
 * getKeys.
 */
package dk.telsazo.event.access;

import dk.telsazo.library.model.AccessKey;

import java.util.List;

public final class AccessChangeErrorEvent {

    public enum FailedAction {

        GIVE_ACCESS,
        REVOKE_ACCESS,
    }

    private Exception exception;

    private FailedAction failedAction;

    private List<AccessKey> keys;

    public AccessChangeErrorEvent(Exception exception, FailedAction failedAction, List<AccessKey> keys) {
        this.exception = exception;
        this.failedAction = failedAction;
        this.keys = keys;
    }

    public final Exception getException() {
        return exception;
    }

    public final FailedAction getFailedAction() {
        return failedAction;
    }

    public final List<AccessKey> getKeys() {
        return keys;
    }
}
