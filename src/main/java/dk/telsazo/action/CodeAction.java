/*
 * Holds a single int value set once at construction.
 */
package dk.telsazo.action;

public final class CodeAction {

    private int value;

    public CodeAction(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
