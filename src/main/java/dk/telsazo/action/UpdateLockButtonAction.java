/*
 * Only defines the State enum, ENABLED or DISABLED; instances hold no data.
 */
package dk.telsazo.action;

public final class UpdateLockButtonAction {
    public enum State {
        ENABLED,
        DISABLED,
    }
}
