package unnamed;

/**
 * Option 0, carried as opaque bytes.
 */
public class Option0 extends EncryptedOptionBase {
    public Option0() {
        super(0, null);
    }
}
