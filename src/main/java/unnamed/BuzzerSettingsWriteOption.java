/*
 * Treats the option 39 body as opaque bytes: read consumes all remaining input and write emits the
 * stored array as is.
 */
package unnamed;

public class BuzzerSettingsWriteOption implements Option {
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
     * Keeps the passed array by reference rather than copying it.
     */
    public final void setEncryptedSettings(byte[] encryptedSettings) {
        this.encryptedSettings = encryptedSettings;
    }

    @Override
    public String toString() {
        // Shows the stored bytes in hex, since this option never decodes them.
        return "BuzzerSettingsWOption{encryptedBuzzerSettings=" + ByteUtils.bytesToHex(this.encryptedSettings) + '}';
    }

    @Override
    public final int getType() {
        return 39;
    }
}
