package unnamed;

/**
 * Options 16 and 22 in the status map, carried as opaque bytes.
 */
public class Option16Write extends EncryptedOptionBase {
    public Option16Write() {
        super(16, null);
    }
}
