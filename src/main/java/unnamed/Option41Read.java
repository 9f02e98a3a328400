package unnamed;

/**
 * Option 41 in the request map, carried as opaque bytes.
 */
public class Option41Read extends EncryptedOptionBase {
    public Option41Read() {
        super(41, null);
    }
}
