/*
 * Holds the option 35 body as raw bytes. read takes all remaining input, write re-emits it, and
 * the setter supplies bytes to send.
 */
package unnamed;

public class EncryptedIntOption implements Option {
    private byte[] encryptedValue;

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        this.encryptedValue = messageInput.readBytes(messageInput.getRemaining());
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeBytes(this.encryptedValue);
    }

    public final void setEncryptedValue(byte[] encryptedValue) {
        this.encryptedValue = encryptedValue;
    }

    @Override
    public final int getType() {
        return 35;
    }
}
