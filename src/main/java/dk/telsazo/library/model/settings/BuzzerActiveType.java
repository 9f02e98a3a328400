/*
 * Two-valued setting for a buzzer: ENABLED or DISABLED.
 */
package dk.telsazo.library.model.settings;

public enum BuzzerActiveType {
    ENABLED,
    DISABLED
}
