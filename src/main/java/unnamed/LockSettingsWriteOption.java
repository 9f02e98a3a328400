/*
 * Carries the option 37 body as opaque bytes, read whole from the remaining input and written back
 * verbatim. setEncryptedLockSettings stores the caller's array without copying.
 */
package unnamed;

public class LockSettingsWriteOption implements Option {
    private byte[] encryptedLockSettings;

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        this.encryptedLockSettings = messageInput.readBytes(messageInput.getRemaining());
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeBytes(this.encryptedLockSettings);
    }

    @Override
    public String toString() {
        return "LockSettingsWOption{encryptedLockSettings=" + ByteUtils.bytesToHex(this.encryptedLockSettings) + '}';
    }

    public final void setEncryptedLockSettings(byte[] encryptedLockSettings) {
        this.encryptedLockSettings = encryptedLockSettings;
    }

    @Override
    public final int getType() {
        return 37;
    }
}
