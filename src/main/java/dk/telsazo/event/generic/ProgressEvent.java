/*
 * Holds a single visibility flag initialised to true.
 */
package dk.telsazo.event.generic;

public final class ProgressEvent {

    private boolean visible = true;
}
