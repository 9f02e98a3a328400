/*
 * Carries either a text message or an int code, depending on the constructor used.
 */
package dk.telsazo.event.generic;

public final class MessageEvent {

    private String message;

    private int code;

    /**
     * Leaves code at 0.
     */
    public MessageEvent(String message) {
        this.message = message;
    }

    /**
     * Leaves message null.
     */
    public MessageEvent(int code) {
        this.code = code;
    }

    public final String getMessage() {
        return message;
    }

    public final int getCode() {
        return code;
    }
}
