/*
 * Carries one Action, lock or unlock, fixed at construction and read back through getAction.
 */
package dk.telsazo.action;

public final class AnimationViewAction {

    public enum Action {

        LOCK,
        UNLOCK,
    }

    private Action action;

    public AnimationViewAction(Action action) {
        this.action = action;
    }

    public final Action getAction() {
        return action;
    }
}
