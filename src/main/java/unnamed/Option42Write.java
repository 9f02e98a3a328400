package unnamed;

/**
 * Option 42 in the status map, carried as opaque bytes.
 */
public class Option42Write extends EncryptedOptionBase {
    public Option42Write() {
        super(42, null);
    }
}
