/*
 * False from the no-argument constructor; the byte constructor gives true for any byte, including
 * 0.
 */
package dk.telsazo.action;

public final class FlagAction {

    private boolean set;

    public FlagAction() {
        set = false;
    }

    public FlagAction(byte v) {
        set = true;
    }

    public final boolean isSet() {
        return set;
    }
}
