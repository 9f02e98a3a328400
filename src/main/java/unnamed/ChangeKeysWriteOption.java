/*
 * Opaque byte body for option id 10, held and passed through by EncryptedOptionBase.
 */
package unnamed;

public class ChangeKeysWriteOption extends EncryptedOptionBase implements Option {
    public ChangeKeysWriteOption() {
        this(null);
    }

    public ChangeKeysWriteOption(byte[] val)
    {
        super(10, val);
    }
}
