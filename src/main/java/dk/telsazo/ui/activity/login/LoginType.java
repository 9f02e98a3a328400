/*
 * Three login kinds: PRIVATE, CORPORATE and EXTERNAL.
 */
package dk.telsazo.ui.activity.login;

public enum LoginType {
    PRIVATE,
    CORPORATE,
    EXTERNAL
}
