package unnamed;

/**
 * Option 44 in the request map, carried as opaque bytes.
 */
public class Option44Read extends EncryptedOptionBase {
    public Option44Read() {
        super(44, null);
    }
}
