/*
 * Two-valued setting for a button: ENABLED or DISABLED.
 */
package dk.telsazo.library.model.settings;

public enum ButtonActiveType {
    ENABLED,
    DISABLED
}
