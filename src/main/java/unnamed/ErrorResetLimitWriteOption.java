/*
 * Keeps the option 26 body as opaque bytes. read takes every remaining input byte and write sends
 * the stored array back as given.
 */
package unnamed;

public class ErrorResetLimitWriteOption implements Option {
    private byte[] encryptedErrorResetLimit;

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        this.encryptedErrorResetLimit = messageInput.readBytes(messageInput.getRemaining());
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeBytes(this.encryptedErrorResetLimit);
    }

    /**
     * Stores the given array by reference, with no copy or length check.
     */
    public final void setEncryptedErrorResetLimit(byte[] encryptedSettings) {
        this.encryptedErrorResetLimit = encryptedSettings;
    }

    @Override
    public String toString() {
        return "ErrorResetLimitWOption{encryptedErrorResetLimit=" + ByteUtils.bytesToHex(this.encryptedErrorResetLimit) + '}';
    }

    @Override
    public final int getType() {
        return 26;
    }
}
