package unnamed;

/**
 * Option 41 in the status map, carried as opaque bytes.
 */
public class Option41Write extends EncryptedOptionBase {
    public Option41Write() {
        super(41, null);
    }
}
