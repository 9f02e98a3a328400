package unnamed;

/**
 * Option 44 in the status map, carried as opaque bytes.
 */
public class Option44Write extends EncryptedOptionBase {
    public Option44Write() {
        super(44, null);
    }
}
