package unnamed;

/**
 * Option 45 in the status map, carried as opaque bytes.
 */
public class Option45Write extends EncryptedOptionBase {
    public Option45Write() {
        super(45, null);
    }
}
