/*
 * Wraps one boolean fixed at construction; the no-argument form means false.
 */
package dk.telsazo.action;

public final class BooleanAction {

    private boolean set;

    public BooleanAction(boolean v) {
        set = v;
    }

    public BooleanAction() {
        this(false);
    }

    public final boolean isSet() {
        return set;
    }
}
