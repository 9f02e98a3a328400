/*
 * False when built without arguments; the byte constructor gives true whatever byte is passed.
 */
package dk.telsazo.action;

public final class ToggleAction {

    private boolean set;

    public ToggleAction() {
        this.set = false;
    }

    public ToggleAction(byte v) {
        set = true;
    }

    public final boolean isSet() {
        return set;
    }
}
