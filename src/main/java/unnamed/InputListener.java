package unnamed;

/**
 * Told by a FormField each time its text changes.
 */
public interface InputListener {
    void onInputChanged();
}
