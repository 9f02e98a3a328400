/*
 * Sends option 13 as an opaque byte body through EncryptedOptionBase. The no-arg constructor
 * leaves that body null until read.
 */
package unnamed;

public class ChangeAllKeysWriteOption extends EncryptedOptionBase {
    public ChangeAllKeysWriteOption() {
        this(null);
    }

    public ChangeAllKeysWriteOption(byte[] val)
    {
        super(13, val);
    }

    @Override
    public final int getType() {
        return 13;
    }
}
