/*
 * Wraps one String, stored as given and returned by getText.
 */
package dk.telsazo.event.generic;

public final class StringEvent {

    private String text;

    public StringEvent(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }
}
