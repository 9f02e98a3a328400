package unnamed;

/**
 * Option 4, carried as opaque bytes.
 */
public class Option4 extends EncryptedOptionBase {
    public Option4() {
        super(4, null);
    }
}
