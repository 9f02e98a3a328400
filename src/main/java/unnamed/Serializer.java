package unnamed;

/**
 * Reads and writes one value class for TypedOption.
 */
public interface Serializer<T> {
    T read(MessageInput input);

    void write(MessageOutput output, T value);
}
