/*
 * Holds one final int, set in the constructor and returned by getValue.
 */
package dk.telsazo.event.generic;

public final class IntEvent {

    private final int value;

    public IntEvent(int value) {

        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
