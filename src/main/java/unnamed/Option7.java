package unnamed;

/**
 * Option 7, carried as opaque bytes.
 */
public class Option7 extends EncryptedOptionBase {
    public Option7() {
        super(7, null);
    }
}
