/*
 * Holds the Actions enum of app-wide commands and states, NONE meaning no action.
 */
package dk.telsazo;

public final class Constants {
    public enum Actions {
        NONE,

        REACTIVATE,
        PLAY,
        PAUSE,
        STOP,

        REFRESH_KEYS,

        SUCCESS_NEW_KEYS_RECIEVED,

        SESSION_EXPIRED,
    }
}
