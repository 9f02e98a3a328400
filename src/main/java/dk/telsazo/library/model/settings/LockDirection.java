/*
 * Names two rotation directions, CW and CCW, and reverse swaps them; any constant without its own
 * case would reverse to CW.
 */
package dk.telsazo.library.model.settings;

public enum LockDirection {
    CW,
    CCW;

    public final LockDirection reverse() {
        switch (this) {
            case CW:
                return CCW;
            case CCW:
                return CW;
            default:
                return CW;
        }
    }
}
