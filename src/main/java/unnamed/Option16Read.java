package unnamed;

/**
 * Options 16 and 22 in the request map, carried as opaque bytes.
 */
public class Option16Read extends EncryptedOptionBase {
    public Option16Read() {
        super(16, null);
    }
}
