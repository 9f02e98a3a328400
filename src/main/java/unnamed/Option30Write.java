package unnamed;

/**
 * Option 30 in the status map, carried as opaque bytes.
 */
public class Option30Write extends EncryptedOptionBase {
    public Option30Write() {
        super(30, null);
    }
}
