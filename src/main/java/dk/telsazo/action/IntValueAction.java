/*
 * Holds one int value, set at construction and read through getValue.
 */
package dk.telsazo.action;

public final class IntValueAction {
    private int value;

    public IntValueAction(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
