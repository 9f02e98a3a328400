package unnamed;

/**
 * Option 30 in the request map, carried as opaque bytes.
 */
public class Option30Read extends EncryptedOptionBase {
    public Option30Read() {
        super(30, null);
    }
}
