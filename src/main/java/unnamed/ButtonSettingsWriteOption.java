/*
 * Passes the option 38 body through as opaque bytes. read takes every byte left in the input,
 * write emits the stored array unchanged, and neither direction decodes it.
 */
package unnamed;

public class ButtonSettingsWriteOption implements Option {
    private byte[] encryptedSettings;

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        this.encryptedSettings = messageInput.readBytes(messageInput.getRemaining());
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeBytes(this.encryptedSettings);
    }

    /**
     * Stores the caller's array reference, so later changes to that array show up in write.
     */
    public final void setEncryptedSettings(byte[] encryptedSettings) {
        this.encryptedSettings = encryptedSettings;
    }

    @Override
    public String toString() {
        return "ButtonSettingsWOption{encryptedButtonSettings=" + ByteUtils.bytesToHex(this.encryptedSettings) + '}';
    }

    @Override
    public final int getType() {
        return 38;
    }
}
