/*
 * Two-valued setting naming the lock kind: BOLT or LATCH.
 */
package dk.telsazo.library.model.settings;

public enum LockType {
    BOLT,
    LATCH
}
