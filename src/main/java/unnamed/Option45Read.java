package unnamed;

/**
 * Option 45 in the request map, carried as opaque bytes.
 */
public class Option45Read extends EncryptedOptionBase {
    public Option45Read() {
        super(45, null);
    }
}
