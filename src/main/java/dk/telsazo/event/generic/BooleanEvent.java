/*
 * Holds one final boolean, set only in the constructor.
 */
package dk.telsazo.event.generic;

public final class BooleanEvent {

    private final boolean enabled;

    public BooleanEvent(boolean enabled) {

        this.enabled = enabled;
    }
}
