/*
 * Holds the option 36 body as opaque bytes. read takes all remaining input, write sends the stored
 * array as is, and the setter supplies bytes built elsewhere; toString shows them in hex.
 */
package unnamed;

public class MotorSettingsWriteOption implements Option {
    private byte[] encryptedMotorSettings;

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        this.encryptedMotorSettings = messageInput.readBytes(messageInput.getRemaining());
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeBytes(this.encryptedMotorSettings);
    }

    @Override
    public String toString() {
        return "MotorSettingsWOption{encryptedMotorSettings=" + ByteUtils.bytesToHex(this.encryptedMotorSettings) + '}';
    }

    public final void setEncryptedMotorSettings(byte[] encryptedMotorSettings) {
        this.encryptedMotorSettings = encryptedMotorSettings;
    }

    @Override
    public final int getType() {
        return 36;
    }
}
