package unnamed;

/**
 * Option 42 in the request map, carried as opaque bytes.
 */
public class Option42Read extends EncryptedOptionBase {
    public Option42Read() {
        super(42, null);
    }
}
