/*
 * Reads and writes option 35 as a plain 4-byte int. The registry uses it in request mode, while
 * status mode uses the opaque EncryptedIntOption under the same id.
 */
package unnamed;

public class IntOption implements Option {
    private int value;

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        this.value = messageInput.readInt();
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeInt(this.value);
    }

    public final int getValue() {
        return this.value;
    }

    @Override
    public final int getType() {
        return 35;
    }
}
